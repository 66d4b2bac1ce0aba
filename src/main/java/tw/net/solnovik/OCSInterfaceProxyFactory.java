package tw.net.solnovik;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

////////////////////////////////////////////////////////////////////////////////
// Generates interface proxies: each call on the proxy is forwarded to a remote
// subject through an OCSClient.
public class OCSInterfaceProxyFactory
{
  //////////////////////////////////////////////////////////////////////////////
  // Attaches through the standard client to the subject subjectID, or when it
  // is null, to a subject that is an implClass.
  public static Object generateProxyFor (Class iface, Class implClass, String subjectID)
    throws OCSException
  {
    return generateProxyFor (iface, implClass, subjectID, OCSClient.getStandardInstance (), true);
  }

  //////////////////////////////////////////////////////////////////////////////
  // Attaches to the subject (attach true) or creates an implClass (false).
  public static Object generateProxyFor (Class iface, Class implClass, String subjectID,
                                         OCSClient client, boolean attach)
    throws OCSException
  {
    // With op 1 the server stores the new subject under subjectID, or under a random ID when it is
    // null. Either op adds one attachment, and the reply is the ID or a Throwable.
    Object id = client.send (attach ? 2 : 1, implClass, subjectID, null, new Class[0], new Object[0]);

    // A failure throws here, so no proxy is ever made with an unknown ID.
    if (id instanceof Throwable)
      throw new OCSException (id.toString ());
    // Calls are looked up on implClass by name and parameter types, so each iface method must be
    // public there too.
    return Proxy.newProxyInstance (iface.getClassLoader (), new Class[] {iface},
                                   new Handler (implClass, (String) id, client));
  }

  //////////////////////////////////////////////////////////////////////////////
  // Sent by value with its proxy.
  private static class Handler implements InvocationHandler, Serializable
  {
    private Class implClass_;
    private String subjectID_;
    private OCSClient client_;

    Handler (Class implClass, String subjectID, OCSClient client)
    {
      implClass_ = implClass;
      subjectID_ = subjectID;
      client_ = client;
    }

    public Object invoke (Object proxy, Method method, Object[] args) throws Throwable
    {
      // The proxy also forwards toString, equals and hashCode, so they run on the subject. Args is
      // null for no-argument methods.
      Object obj = client_.send (3, implClass_, subjectID_, method.getName (), method.getParameterTypes (), args);

      // A checked exception the iface method does not declare reaches the caller wrapped by Proxy
      // as UndeclaredThrowableException.
      if (obj instanceof Throwable)
        throw (Throwable) obj;
      return obj;
    }

    // A copy attaches to the subject as well, for it detaches when it goes.
    private void readObject (ObjectInputStream in) throws IOException, ClassNotFoundException
    {
      in.defaultReadObject ();
      // The reply is ignored. Each copy adds one attachment, which its finalize takes back.
      client_.send (2, implClass_, subjectID_, null, new Class[0], new Object[0]);
    }

    protected void finalize () throws Throwable
    {
      super.finalize ();
      // This runs only when the proxy is collected, so the server's count drops late or not at
      // all.
      client_.detachProxy (implClass_, subjectID_);
    }
  }
}
