package tw.net.solnovik;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.net.Socket;

////////////////////////////////////////////////////////////////////////////////
// The connection of a program to an OCSServer.  It is sent by value with the
// proxies that hold it, so its socket is opened again on the next send.
public class OCSClient implements Serializable
{
  /**
   * Set by the last createInstance call with standard true, and null until then.
   */
  private static OCSClient standard_;

  private String host_;
  private int port_;
  /**
   * Transient, so a deserialized copy logs nothing.
   */
  private transient PrintStream log_;
  /**
   * Null means not connected, and send connects on demand: on the first send, after a disconnect,
   * or in a deserialized copy.
   */
  private transient Socket socket_;
  private transient ObjectOutputStream out_;
  private transient ObjectInputStream in_;

  //////////////////////////////////////////////////////////////////////////////
  private OCSClient (String host, int port, PrintStream log)
  {
    host_ = host;
    port_ = port;
    log_ = log;
  }

  //////////////////////////////////////////////////////////////////////////////
  public static OCSClient createInstance (String host, int port, PrintStream log, boolean standard)
  {
    OCSClient client = new OCSClient (host, port, log);

    if (standard)
      standard_ = client;
    return client;
  }

  //////////////////////////////////////////////////////////////////////////////
  public static OCSClient createInstance (OCSServer server, PrintStream log, boolean standard)
  {
    // The server binds only the loopback address, so it is reached as localhost on its bound port.
    return createInstance ("localhost", server.socket_.getLocalPort (), log, standard);
  }

  //////////////////////////////////////////////////////////////////////////////
  public static OCSClient getStandardInstance ()
  {
    return standard_;
  }

  //////////////////////////////////////////////////////////////////////////////
  // Op 1 creates a cls with the constructor of types, op 2 attaches to an
  // existing subject, op 3 calls method on the subject, op 4 detaches it.
  // Returns the result, or the exception that stands for it: never throws.
  public synchronized Object send (int op, Class cls, String subjectID, String method, Class[] types, Object[] args)
  {
    if (log_ != null)
      log_.println ("OCS " + getServerAddress () + ": op " + op + " " + subjectID + " " + method);
    try
    {
      if (socket_ == null)
      {
        socket_ = new Socket (host_, port_);
        // The output stream is made first because the ObjectInputStream constructor blocks until
        // it reads the peer's stream header, and the server also makes its output first.
        out_ = new ObjectOutputStream (socket_.getOutputStream ());
        in_ = new ObjectInputStream (socket_.getInputStream ());
      }
      // The server casts the six elements by position, so this order must match OCSServer.serve.
      out_.writeObject (new Object[] {op, cls, subjectID, method, types, args});
      // Reset drops back-references, so args sent again are written in their current state and not
      // as a handle to an earlier write.
      out_.reset ();
      out_.flush ();
      // A Throwable reply stands for a failure, so callers must check the result.
      return in_.readObject ();
    }
    catch (Exception e)
    {
      // A failed exchange leaves the streams out of step, so the next send starts a fresh
      // connection.
      disconnect ();
      return new OCSRuntimeException ("OCS " + getServerAddress () + ": " + e);
    }
  }

  //////////////////////////////////////////////////////////////////////////////
  public synchronized void disconnect ()
  {
    try
    {
      if (socket_ != null)
        socket_.close ();
    }
    catch (IOException e)
    {
      // Closed already.
    }
    // Cleared even if close failed, so the next send reconnects.
    socket_ = null;
  }

  //////////////////////////////////////////////////////////////////////////////
  public String getServerAddress ()
  {
    return host_ + ":" + port_;
  }

  //////////////////////////////////////////////////////////////////////////////
  // The server forgets the subject once no proxy is attached to it.
  public void detachProxy (Class cls, String subjectID)
  {
    // The reply is ignored, so detaching never fails the caller.
    send (4, cls, subjectID, null, null, null);
  }

  //////////////////////////////////////////////////////////////////////////////
  public OCSServerUser getServerUserProxy () throws OCSException
  {
    // Attaches to the server's own subject by its fixed ID, which detaching never removes.
    return (OCSServerUser) OCSInterfaceProxyFactory.generateProxyFor (
      OCSServerUser.class, OCSServer.class, OCSServer.USER_ID, this, true);
  }
}
