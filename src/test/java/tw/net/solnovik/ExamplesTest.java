/*
 * Starts OCSServer.main as a separate java process whose output goes to a temporary file, and
 * waits until port 23229 accepts connections. Each example's main then runs as its own process
 * from target/classes. For each example, the test counts lines beginning "About to call" and
 * "Listen," in the example's own output and in the part of the EPM's output written while it ran,
 * to tell which process printed them. The EPM process and its output file are shared by all tests,
 * which rely on running one at a time because each takes its share of the file by offset.
 */
package tw.net.solnovik;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

////////////////////////////////////////////////////////////////////////////////
// Runs the EPM server and each example as their own java processes, as a user
// does, and checks which lines print HERE and which in the EPM.
public class ExamplesTest
{
  private static File epmOut_;
  private static Process epm_;

  //////////////////////////////////////////////////////////////////////////////
  @BeforeClass
  public static void startEPM () throws Exception
  {
    epmOut_ = File.createTempFile ("epm", ".out");
    epm_ = start ("tw.net.solnovik.OCSServer", epmOut_);
    // Up to 100 tries 100 ms apart, about ten seconds. If the EPM never answers, setup goes on and
    // epmServesUntilKilled fails.
    for (int i = 0; i < 100 && !reachable (); i++)
      Thread.sleep (100);
  }

  //////////////////////////////////////////////////////////////////////////////
  @AfterClass
  public static void stopEPM ()
  {
    epm_.destroy ();
  }

  //////////////////////////////////////////////////////////////////////////////
  private static Process start (String main, File out) throws IOException
  {
    // Uses the java of the running JVM. Errors go into the same file, so a stack trace trips the
    // Exception check in check.
    return new ProcessBuilder (System.getProperty ("java.home") + "/bin/java",
                               "-cp", "target/classes", main)
      .redirectErrorStream (true).redirectOutput (out).start ();
  }

  //////////////////////////////////////////////////////////////////////////////
  private static boolean reachable ()
  {
    // Only connects and closes at once.
    try (Socket socket = new Socket ("localhost", 23229))
    {
      return true;
    }
    catch (IOException e)
    {
      return false;
    }
  }

  //////////////////////////////////////////////////////////////////////////////
  private static int count (String text, String prefix)
  {
    return (int) text.lines ().filter (line -> line.startsWith (prefix)).count ();
  }

  //////////////////////////////////////////////////////////////////////////////
  // Runs the example to its end; the EPM prints before it answers, so all that
  // it printed for the example is in its file by then.
  private static void check (String example, boolean agentHere, boolean listenerHere)
    throws Exception
  {
    File out = File.createTempFile (example, ".out");
    // The length of the EPM's output so far; whatever follows it belongs to this example.
    int before = Files.readString (epmOut_.toPath ()).length ();
    Process process = start ("tw.net.solnovik.example." + example, out);

    if (!process.waitFor (60, TimeUnit.SECONDS))
    {
      process.destroyForcibly ();
      fail (example + " did not end");
    }
    String here = Files.readString (out.toPath ());
    String there = Files.readString (epmOut_.toPath ()).substring (before);

    assertTrue (here, here.startsWith ("Running " + example) && here.contains ("Construction"));
    assertFalse (here, here.contains ("Exception"));
    // Each example prints seven lines of each kind. For Example3a, with agentHere true and
    // listenerHere false, that means 7 "About to call" lines here and 7 "Listen," lines in the
    // EPM.
    assertEquals (here, agentHere ? 7 : 0, count (here, "About to call"));
    assertEquals (there, agentHere ? 0 : 7, count (there, "About to call"));
    assertEquals (here, listenerHere ? 7 : 0, count (here, "Listen,"));
    assertEquals (there, listenerHere ? 0 : 7, count (there, "Listen,"));
  }

  //////////////////////////////////////////////////////////////////////////////
  @Test
  public void epmServesUntilKilled () throws Exception
  {
    assertTrue (reachable ());
    // Adds a String as a subject to the EPM through a client that is not made standard.
    assertNotNull (OCSClient.createInstance ("localhost", 23229, null, false)
                   .getServerUserProxy ().addSubject ("subject"));
    assertTrue (epm_.isAlive ());
  }

  @Test
  public void example1 () throws Exception
  {
    check ("Example1", true, true);
  }

  @Test
  public void example2 () throws Exception
  {
    check ("Example2", false, false);
  }

  @Test
  public void example3a () throws Exception
  {
    check ("Example3a", true, false);
  }

  @Test
  public void example3b () throws Exception
  {
    check ("Example3b", true, false);
  }

  @Test
  public void example4a () throws Exception
  {
    check ("Example4a", false, true);
  }

  @Test
  public void example4b () throws Exception
  {
    check ("Example4b", false, true);
  }
}
