package tw.net.solnovik.proxy;

////////////////////////////////////////////////////////////////////////////////
// Class proxy that forwards the methods of ListenerImpl to a remote subject
// through an OCSClient.
//////////////////////////////////////////////////////////////////////////////// 
public class TwNetOcsExampleListenerImpl extends tw.net.solnovik.example.ListenerImpl
  implements tw.net.solnovik.OCSClassProxy, java.io.Serializable 
{

  public TwNetOcsExampleListenerImpl (tw.net.solnovik.OCSClient client_, boolean _create, java.lang.String _subjectID)
  {
    Object obj;
    if(client_ == null)
      client_ = tw.net.solnovik.OCSClient.getStandardInstance();
    if (_create)
    {
      Class ac[] = new Class[0];
      Object ao[] = new Object[0];
      obj = client_.send(1, tw.net.solnovik.example.ListenerImpl.class, _subjectID, null, ac, ao);
    } else
    {
      obj = client_.send(2, tw.net.solnovik.example.ListenerImpl.class, _subjectID, null, new Class[0], new Object[0]);
    }
    if(obj instanceof tw.net.solnovik.OCSRuntimeException)
    {
      throw (tw.net.solnovik.OCSRuntimeException)obj;
    } else
    {
      subjectID_ = (String)obj;
      ocsClient_ = client_;
      ocsClient_.disconnect();
      return;
    }
  }

  public TwNetOcsExampleListenerImpl() {
    this(null, true, null);
  }
           
  public void receive(java.lang.String s)
  {
    Class ac[] = new Class[1];
    Object ao[] = new Object[1];
    ac[0] = java.lang.String.class;
    ao[0] = s;
    Object obj = ocsClient_.send(3, tw.net.solnovik.example.ListenerImpl.class, subjectID_, "receive", ac, ao);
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
      return ((Integer)obj).intValue();
    }
  }
        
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
        
  public final void final_wait(long l, int i)
    throws InterruptedException
  {
    Class ac[] = new Class[2];
    Object ao[] = new Object[2];
    ac[0] = Long.TYPE;
    ac[1] = Integer.TYPE;
    ao[0] = new Long(l);
    ao[1] = new Integer(i);
    Object obj = ocsClient_.send(3, tw.net.solnovik.example.ListenerImpl.class, subjectID_, "wait", ac, ao);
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
        
  public final void final_wait(long l)
    throws InterruptedException
  {
    Class ac[] = new Class[1];
    Object ao[] = new Object[1];
    ac[0] = Long.TYPE;
    ao[0] = new Long(l);
    Object obj = ocsClient_.send(3, tw.net.solnovik.example.ListenerImpl.class, subjectID_, "wait", ac, ao);
    if(obj instanceof InterruptedException)
      throw (InterruptedException)obj;
    if(obj instanceof tw.net.solnovik.OCSRuntimeException)
      throw (tw.net.solnovik.OCSRuntimeException)obj;
    else
      return;
  }
        
  public boolean equals(Object obj)
  {
    if(obj instanceof TwNetOcsExampleListenerImpl)
      return ((TwNetOcsExampleListenerImpl)obj).ocsGetSubjectID().equals(subjectID_) && ((TwNetOcsExampleListenerImpl)obj).ocsGetSubjectAddress().equals(ocsGetSubjectAddress());
    Object obj1 = ocsClient_.send(3, tw.net.solnovik.example.ListenerImpl.class, subjectID_, "equals", new Class[] {
      java.lang.Object.class
    }, new Object[] {
      obj
    });
    if(obj1 instanceof tw.net.solnovik.OCSRuntimeException)
    {
      throw (tw.net.solnovik.OCSRuntimeException)obj1;
    } else
    {
      return ((Boolean)obj1).booleanValue();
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
        
  public static void ocsSetClientForClassMethods(tw.net.solnovik.OCSClient client)
  {
    staticOCSClient_ = client;
  }
        
  public void ocsDetachFromSubject()
  {
    ocsClient_.detachProxy(tw.net.solnovik.example.ListenerImpl.class, subjectID_);
    subjectID_ = null;
  }
        
  protected void finalize()
    throws Throwable
  {
    super.finalize();
    ocsClient_.detachProxy(tw.net.solnovik.example.ListenerImpl.class, subjectID_);
  }
        
  private String subjectID_;
  private tw.net.solnovik.OCSClient ocsClient_;
  private static tw.net.solnovik.OCSClient staticOCSClient_;
}
