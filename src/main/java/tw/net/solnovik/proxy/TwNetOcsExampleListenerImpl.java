/*
 * Stands in for a ListenerImpl object held on a server reached through an OCSClient, so code that
 * expects a Listener can call it directly. The constructor obtains a subject ID from the server,
 * creating the subject with the no-argument constructor or requesting an existing one. Each later
 * call sends request code 3 with ListenerImpl.class, that ID, the method name, the parameter types
 * and the argument values. Failures come back as returned OCSRuntimeException objects and are
 * rethrown here.
 */
package tw.net.solnovik.proxy;

////////////////////////////////////////////////////////////////////////////////
// Class proxy that forwards the methods of ListenerImpl to a remote subject
// through an OCSClient.
//////////////////////////////////////////////////////////////////////////////// 
public class TwNetOcsExampleListenerImpl extends tw.net.solnovik.example.ListenerImpl
  implements tw.net.solnovik.OCSClassProxy, java.io.Serializable 
{

  /**
   * A null client means the standard instance. _create picks request code 1 instead of code 2.
   * Either request carries empty type and argument arrays, matching ListenerImpl's no-argument
   * constructor.
   */
  public TwNetOcsExampleListenerImpl (tw.net.solnovik.OCSClient client, boolean _create, java.lang.String _subjectID)
  {
    Object obj;
    if(client == null)
      client = tw.net.solnovik.OCSClient.getStandardInstance();
    if (_create)
    {
      Class types[] = new Class[0];
      Object args[] = new Object[0];
      obj = client.send(1, tw.net.solnovik.example.ListenerImpl.class, _subjectID, null, types, args);
    } else
    {
      obj = client.send(2, tw.net.solnovik.example.ListenerImpl.class, _subjectID, null, new Class[0], new Object[0]);
    }
    // Checked before the String cast, because send returns errors instead of throwing them.
    if(obj instanceof tw.net.solnovik.OCSRuntimeException)
    {
      throw (tw.net.solnovik.OCSRuntimeException)obj;
    } else
    {
      // receive and the other forwarded methods depend on both fields, so they are only usable
      // after this assignment.
      subjectID_ = (String)obj;
      ocsClient_ = client;
      // disconnect is called right after setup, yet later calls still send through this same
      // client.
      ocsClient_.disconnect();
      return;
    }
  }

  public TwNetOcsExampleListenerImpl() {
    // Uses the standard client and always creates a new subject, with no subject ID given.
    this(null, true, null);
  }
           
  /**
   * Forwards msg under the String parameter type, so the printing happens in the process that
   * holds the subject and not here. Any non-exception reply is ignored.
   */
  public void receive(java.lang.String msg)
  {
    Class types[] = new Class[1];
    Object args[] = new Object[1];
    types[0] = java.lang.String.class;
    args[0] = msg;
    Object obj = ocsClient_.send(3, tw.net.solnovik.example.ListenerImpl.class, subjectID_, "receive", types, args);
    if(obj instanceof tw.net.solnovik.OCSRuntimeException)
    {
      throw (tw.net.solnovik.OCSRuntimeException)obj;
    } else
    {
      return;
    }
  }
        
  public int hashCode()
  {
    Object obj = ocsClient_.send(3, tw.net.solnovik.example.ListenerImpl.class, subjectID_, "hashCode", new Class[0], new Object[0]);
    if(obj instanceof tw.net.solnovik.OCSRuntimeException)
    {
      throw (tw.net.solnovik.OCSRuntimeException)obj;
    } else
    {
      // The reply is a boxed Integer that is unboxed here.
      return ((Integer)obj).intValue();
    }
  }
        
  /**
   * Object's getClass, wait, notify and notifyAll are final, so the proxy cannot override them.
   * The remote versions are reached only through these final_ methods.
   */
  public final Class final_getClass()
  {
    Object obj = ocsClient_.send(3, tw.net.solnovik.example.ListenerImpl.class, subjectID_, "getClass", new Class[0], new Object[0]);
    if(obj instanceof tw.net.solnovik.OCSRuntimeException)
    {
      throw (tw.net.solnovik.OCSRuntimeException)obj;
    } else
    {
      return (Class)obj;
    }
  }
        
  public final void final_wait(long timeout, int nanos)
    throws InterruptedException
  {
    Class types[] = new Class[2];
    Object args[] = new Object[2];
    // Primitive class objects let the server resolve wait(long, int). timeout and nanos are
    // autoboxed to Long and Integer.
    types[0] = Long.TYPE;
    types[1] = Integer.TYPE;
    args[0] = timeout;
    args[1] = nanos;
    Object obj = ocsClient_.send(3, tw.net.solnovik.example.ListenerImpl.class, subjectID_, "wait", types, args);
    // The InterruptedException test comes first so that wait's checked exception is passed on
    // unchanged.
    if(obj instanceof InterruptedException)
      throw (InterruptedException)obj;
    if(obj instanceof tw.net.solnovik.OCSRuntimeException)
      throw (tw.net.solnovik.OCSRuntimeException)obj;
    else
      return;
  }
        
  public final void final_wait()
    throws InterruptedException
  {
    Object obj = ocsClient_.send(3, tw.net.solnovik.example.ListenerImpl.class, subjectID_, "wait", new Class[0], new Object[0]);
    if(obj instanceof InterruptedException)
      throw (InterruptedException)obj;
    if(obj instanceof tw.net.solnovik.OCSRuntimeException)
      throw (tw.net.solnovik.OCSRuntimeException)obj;
    else
      return;
  }
        
  public final void final_wait(long timeout)
    throws InterruptedException
  {
    Class types[] = new Class[1];
    Object args[] = new Object[1];
    types[0] = Long.TYPE;
    args[0] = timeout;
    Object obj = ocsClient_.send(3, tw.net.solnovik.example.ListenerImpl.class, subjectID_, "wait", types, args);
    if(obj instanceof InterruptedException)
      throw (InterruptedException)obj;
    if(obj instanceof tw.net.solnovik.OCSRuntimeException)
      throw (tw.net.solnovik.OCSRuntimeException)obj;
    else
      return;
  }
        
  public boolean equals(Object obj)
  {
    // Two proxies of this class are equal when the subject ID and the server address both match,
    // decided locally. For example, two proxies for ID "a" on one server are equal. Any other
    // object is passed to the remote equals.
    if(obj instanceof TwNetOcsExampleListenerImpl)
      return ((TwNetOcsExampleListenerImpl)obj).ocsGetSubjectID().equals(subjectID_) && ((TwNetOcsExampleListenerImpl)obj).ocsGetSubjectAddress().equals(ocsGetSubjectAddress());
    Object reply = ocsClient_.send(3, tw.net.solnovik.example.ListenerImpl.class, subjectID_, "equals", new Class[] {
      java.lang.Object.class
    }, new Object[] {
      obj
    });
    if(reply instanceof tw.net.solnovik.OCSRuntimeException)
    {
      throw (tw.net.solnovik.OCSRuntimeException)reply;
    } else
    {
      return ((Boolean)reply).booleanValue();
    }
  }
        
  public final void final_notify()
  {
    Object obj = ocsClient_.send(3, tw.net.solnovik.example.ListenerImpl.class, subjectID_, "notify", new Class[0], new Object[0]);
    if(obj instanceof tw.net.solnovik.OCSRuntimeException)
    {
      throw (tw.net.solnovik.OCSRuntimeException)obj;
    } else
    {
      return;
    }
  }
        
  public final void final_notifyAll()
  {
    Object obj = ocsClient_.send(3, tw.net.solnovik.example.ListenerImpl.class, subjectID_, "notifyAll", new Class[0], new Object[0]);
    if(obj instanceof tw.net.solnovik.OCSRuntimeException)
    {
      throw (tw.net.solnovik.OCSRuntimeException)obj;
    } else
    {
      return;
    }
  }
        
  public String toString()
  {
    Object obj = ocsClient_.send(3, tw.net.solnovik.example.ListenerImpl.class, subjectID_, "toString", new Class[0], new Object[0]);
    if(obj instanceof tw.net.solnovik.OCSRuntimeException)
    {
      throw (tw.net.solnovik.OCSRuntimeException)obj;
    } else
    {
      return (String)obj;
    }
  }
        
  public String ocsGetSubjectID()
  {
    return subjectID_;
  }
  
  public String ocsGetSubjectAddress()
  {
    return ocsClient_.getServerAddress();
  }
        
  public tw.net.solnovik.OCSClient ocsGetClient()
  {
    return ocsClient_;
  }
        
  /**
   * Sets the class-wide client. The shown instance methods use ocsClient_ instead.
   */
  public static void ocsSetClientForClassMethods(tw.net.solnovik.OCSClient client)
  {
    staticOCSClient_ = client;
  }
        
  /**
   * Clears subjectID_ after detaching, so forwarded calls made later carry a null ID.
   */
  public void ocsDetachFromSubject()
  {
    ocsClient_.detachProxy(tw.net.solnovik.example.ListenerImpl.class, subjectID_);
    subjectID_ = null;
  }
        
  /**
   * Runs when the proxy is collected and detaches it using the ID it holds at that moment.
   */
  protected void finalize()
    throws Throwable
  {
    super.finalize();
    ocsClient_.detachProxy(tw.net.solnovik.example.ListenerImpl.class, subjectID_);
  }
        
  /**
   * Both instance fields are set only by the constructor, and subjectID_ is also cleared by
   * ocsDetachFromSubject.
   */
  private String subjectID_;
  private tw.net.solnovik.OCSClient ocsClient_;
  private static tw.net.solnovik.OCSClient staticOCSClient_;
}
