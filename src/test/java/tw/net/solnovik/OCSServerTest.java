/*
 * Starts one server in this JVM on a free port, serving on a daemon thread, and one client to it.
 * All tests share that client and the server's subjects. Most tests call send with raw op codes
 * and check the object it returns, since failures come back as values rather than being thrown.
 */
package tw.net.solnovik;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.lang.ref.Reference;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

////////////////////////////////////////////////////////////////////////////////
// The rules the examples rest on, through a client of a server on a free port.
public class OCSServerTest
{
  /**
   * No parameter types. With null arguments, reflection calls a no-argument constructor or method.
   */
  private static final Class[] NONE = new Class[0];

  private static OCSServer server_;
  private static OCSClient client_;

  //////////////////////////////////////////////////////////////////////////////
  @BeforeClass
  public static void startServer ()
  {
    // Port 0 binds a free port, which the client reads from the server's socket.
    server_ = OCSServer.createInstance (0, null);
    server_.start ();
    client_ = OCSClient.createInstance (server_, null, false);
  }

  //////////////////////////////////////////////////////////////////////////////
  @Test
  public void onlyThisMachineIsServed ()
  {
    assertTrue (server_.socket_.getInetAddress ().isLoopbackAddress ());
  }

  //////////////////////////////////////////////////////////////////////////////
  @Test
  public void unknownSubjectsAreRefused ()
  {
    // Unknown IDs give an error object both to an attach and to a call.
    assertTrue (client_.send (2, ArrayList.class, "nobody", null, NONE, null) instanceof OCSRuntimeException);
    assertTrue (client_.send (3, ArrayList.class, "nobody", "size", NONE, null) instanceof OCSRuntimeException);
    String id = server_.addSubject (new ArrayList ());
    assertEquals (id, client_.send (2, ArrayList.class, id, null, NONE, null));
    // A missing method also comes back as an OCSRuntimeException.
    assertTrue (client_.send (3, ArrayList.class, id, "nomethod", NONE, null) instanceof OCSRuntimeException);
  }

  //////////////////////////////////////////////////////////////////////////////
  @Test
  public void remoteExceptionsComeBack ()
  {
    // Op 1 with no ID makes a new ArrayList and returns its UUID.
    String list = (String) client_.send (1, ArrayList.class, null, null, NONE, null);
    // get(5) on the empty list throws an IndexOutOfBoundsException. It is a runtime exception, so
    // it comes back wrapped, with its name in the message.
    Object result = client_.send (3, ArrayList.class, list, "get", new Class[] {int.class}, new Object[] {5});
    assertTrue (result instanceof OCSRuntimeException);
    assertTrue (((Exception) result).getMessage ().contains ("IndexOutOfBounds"));

    // A checked exception comes back as itself.
    String reader = (String) client_.send (1, StringReader.class, null, null,
                                            new Class[] {String.class}, new Object[] {"x"});
    // Once the reader is closed, its read throws an IOException.
    client_.send (3, StringReader.class, reader, "close", NONE, null);
    assertTrue (client_.send (3, StringReader.class, reader, "read", NONE, null) instanceof IOException);
  }

  //////////////////////////////////////////////////////////////////////////////
  @Test
  public void detachedSubjectsAreGone () throws Exception
  {
    String id = server_.addSubject (new ArrayList ());
    // A subject added directly has no attachment, so one detach removes it.
    assertEquals (0, client_.send (3, ArrayList.class, id, "size", NONE, null));
    client_.detachProxy (ArrayList.class, id);
    assertTrue (client_.send (3, ArrayList.class, id, "size", NONE, null) instanceof OCSRuntimeException);

    // A subject stays while a proxy, or a copy of one, is attached to it.
    id = server_.addSubject (new ArrayList ());
    // The attach brings the count to 1.
    List list = (List) OCSInterfaceProxyFactory.generateProxyFor (List.class, ArrayList.class, id, client_, true);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream ();
    new ObjectOutputStream (bytes).writeObject (list);
    // Reading the copy runs the handler's readObject, which attaches again through its own copy of
    // the client on a new connection, bringing the count to 2.
    Object copy = new ObjectInputStream (new ByteArrayInputStream (bytes.toByteArray ())).readObject ();
    // The count goes from 2 to 1: the subject stays, so the proxy still answers.
    client_.detachProxy (ArrayList.class, id);
    assertEquals (0, list.size ());
    // The count goes from 1 to 0, and the subject is removed.
    client_.detachProxy (ArrayList.class, id);
    assertTrue (client_.send (3, ArrayList.class, id, "size", NONE, null) instanceof OCSRuntimeException);
    // Keeps the copy reachable until now, so its finalize, which detaches, can't lower the count
    // before the checks.
    Reference.reachabilityFence (copy);

    // The server's own user subject stays.
    client_.detachProxy (OCSServer.class, OCSServer.USER_ID);
    assertNotNull (client_.getServerUserProxy ().addSubject ("subject"));
  }

  //////////////////////////////////////////////////////////////////////////////
  @Test
  public void unreachableServerIsReported () throws IOException
  {
    // Takes a free port and then closes it, so nothing listens there.
    ServerSocket socket = new ServerSocket (0);
    OCSClient client = OCSClient.createInstance ("localhost", socket.getLocalPort (), null, false);
    socket.close ();

    Object result = client.send (2, ArrayList.class, null, null, NONE, null);
    assertTrue (result instanceof OCSRuntimeException);
    assertTrue (((Exception) result).getMessage ().contains ("Connection refused"));
    try
    {
      // The refused connection that send returns becomes an OCSException here.
      client.getServerUserProxy ();
      fail ();
    }
    catch (OCSException e)
    {
      assertTrue (e.getMessage ().contains ("Connection refused"));
    }
  }
}
