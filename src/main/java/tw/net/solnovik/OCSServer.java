/*
 * Keeps subjects in a map by ID, counts the proxies attached to each, and answers clients on a
 * loopback server socket. run accepts connections and gives each a daemon thread running serve.
 * serve reads requests of op, class, ID, method, parameter types and arguments, passes them to
 * handle, and writes back the result, or the exception that stands for it, as an object. Both maps
 * are shared by those threads and are used only under the server's own lock. The server adds
 * itself under USER_ID, so clients reach it as an OCSServerUser.
 */
package tw.net.solnovik;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

////////////////////////////////////////////////////////////////////////////////
// Serves its subjects to the OCSClients of other programs, each connection on
// its own thread, on this machine only.  Run as a program, it is the EPM server
// on port 23229.
public class OCSServer implements OCSServerUser, Runnable
{
  // The ID of the server's own user subject, which detaching never removes.
  static final String USER_ID = "OCSServer";

  /**
   * Package-private so that OCSClient and the tests can read its bound port and address.
   */
  ServerSocket socket_;
  private PrintStream log_;
  private Map<String, Object> subjects_ = new LinkedHashMap<> ();
  private Map<String, Integer> attached_ = new HashMap<> ();

  //////////////////////////////////////////////////////////////////////////////
  public static void main (String args[])
  {
    // Runs on the main thread, not as a daemon, and with no log, so the process serves until it is
    // killed.
    createInstance (23229, null).run ();
  }

  //////////////////////////////////////////////////////////////////////////////
  private OCSServer (int port, PrintStream log)
  {
    try
    {
      // A backlog of 0 takes the default. Binding to loopback lets only this machine connect, and
      // port 0 picks a free port.
      socket_ = new ServerSocket (port, 0, InetAddress.getLoopbackAddress ());
    }
    catch (IOException e)
    {
      throw new OCSRuntimeException ("OCS port " + port + ": " + e);
    }
    log_ = log;
    // Attaching with USER_ID reaches this object.
    addSubject (this, USER_ID);
  }

  //////////////////////////////////////////////////////////////////////////////
  public static OCSServer createInstance (int port, PrintStream log)
  {
    return new OCSServer (port, log);
  }

  //////////////////////////////////////////////////////////////////////////////
  // Serves in the background, without keeping a finished program alive.
  public void start ()
  {
    startDaemon (this);
  }

  //////////////////////////////////////////////////////////////////////////////
  public void run ()
  {
    try
    {
      while (true)
      {
        Socket socket = socket_.accept ();
        // The accept loop goes on at once, so a client that never disconnects holds only its own
        // thread.
        startDaemon (() -> serve (socket));
      }
    }
    catch (IOException e)
    {
      throw new OCSRuntimeException ("OCS server stopped: " + e);
    }
  }

  //////////////////////////////////////////////////////////////////////////////
  public synchronized String addSubject (Object subject, String id)
  {
    // A given ID replaces any subject already stored under it.
    if (id == null)
      id = UUID.randomUUID ().toString ();
    subjects_.put (id, subject);
    return id;
  }

  //////////////////////////////////////////////////////////////////////////////
  public String addSubject (Object subject)
  {
    return addSubject (subject, null);
  }

  //////////////////////////////////////////////////////////////////////////////
  private static void startDaemon (Runnable task)
  {
    Thread thread = new Thread (task);
    thread.setDaemon (true);
    thread.start ();
  }

  //////////////////////////////////////////////////////////////////////////////
  // Answers the requests of one client until it disconnects.
  private void serve (Socket socket)
  {
    // The output stream is made before the input stream, as in OCSClient. An ObjectInputStream
    // reads the peer's header when it is constructed, so the other order on both sides would leave
    // each waiting for the other.
    try (socket;
         ObjectOutputStream out = new ObjectOutputStream (socket.getOutputStream ());
         ObjectInputStream in = new ObjectInputStream (socket.getInputStream ()))
    {
      while (true)
      {
        Object reply;

        try
        {
          Object request[] = (Object[]) in.readObject ();
          reply = handle ((Integer) request[0], (Class) request[1], (String) request[2], (String) request[3], (Class[]) request[4], (Object[]) request[5]);
        }
        catch (ClassNotFoundException e)
        {
          // A request naming a class this program can't load is answered with an error, and the
          // connection stays open.
          reply = new OCSRuntimeException ("OCS: " + e);
        }
        out.writeObject (reply);
        // reset makes the next reply send its objects afresh instead of as references to ones sent
        // before, so a changed object is not seen in its old state.
        out.reset ();
        out.flush ();
      }
    }
    catch (IOException e)
    {
      // The client has gone.
    }
  }

  //////////////////////////////////////////////////////////////////////////////
  private Object handle (int op, Class cls, String id, String method, Class[] types, Object[] args)
  {
    Object subject;

    if (log_ != null)
      log_.println ("OCS: op " + op + " " + id + " " + method);
    try
    {
      // The constructor runs outside the lock. With a null ID the subject gets a new UUID, and it
      // then counts as attached once, below.
      if (op == 1)
        id = addSubject (cls.getConstructor (types).newInstance (args), id);
      synchronized (this)
      {
        // A subject goes when the last proxy attached to it detaches.
        if (op == 4 && !USER_ID.equals (id) && attached_.merge (id, -1, Integer::sum) <= 0)
        {
          attached_.remove (id);
          subjects_.remove (id);
        }
        // With no ID, this attaches to the last subject, in order of adding, that is an instance
        // of cls.
        if (op == 2 && id == null)
          for (Map.Entry<String, Object> e : subjects_.entrySet ())
            if (cls.isInstance (e.getValue ()))
              id = e.getKey ();
        subject = subjects_.get (id);
        // Ops 1 and 2 add one attachment and op 4 takes one away. A subject added only by
        // addSubject starts at none, so a single detach brings it to -1 and removes it.
        if (subject != null && op < 3)
          attached_.merge (id, 1, Integer::sum);
      }
      // A detach replies null whether or not the subject was removed.
      if (op == 4)
        return null;
      if (subject == null)
        return new OCSRuntimeException ("OCS: no subject " + (id == null ? "of " + cls.getName () : id));
      // The ID is what OCSInterfaceProxyFactory keeps in the proxy's handler.
      if (op < 3)
        return id;
      return cls.getMethod (method, types).invoke (subject, args);
    }
    catch (InvocationTargetException e)
    {
      Throwable t = e.getCause ();

      // A checked exception of the method comes back as itself, for the proxy to throw. Runtime
      // exceptions and errors come back as an OCSRuntimeException that carries their text.
      return t instanceof RuntimeException || t instanceof Error ? new OCSRuntimeException ("OCS: " + t) : t;
    }
    catch (Exception e)
    {
      // Covers a missing constructor or method and other reflection failures.
      return new OCSRuntimeException ("OCS: " + e);
    }
  }
}
