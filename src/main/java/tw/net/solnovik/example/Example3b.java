package tw.net.solnovik.example;

import tw.net.solnovik.OCSClient;
import tw.net.solnovik.OCSException;
import tw.net.solnovik.OCSInterfaceProxyFactory;

////////////////////////////////////////////////////////////////////////////////
public class Example3b
{
  /////////////////////////////////////////////////////////////////////////////
  public static void main (String args[])
  {
    // Agent needs only the Listener interface, so a generated interface proxy can stand in for a
    // ListenerImpl.
    System.out.println ("Running Example3b: Agent HERE, Listener THERE");

    // An OCSException during setup or proxy generation prints a stack trace and ends main before
    // the agent runs.
    try
    {
      OCSClient client;

      // Create the interface to the EPM server
      client = OCSClient.createInstance ("localhost", 23229, null, true);

      // Add a listener object to the server
      client.getServerUserProxy ().addSubject (new ListenerImpl ());

      // Create an interface proxy for the listener
      Listener listenProxy = (Listener) OCSInterfaceProxyFactory.generateProxyFor (
        Listener.class,     // Interface to implement 
        ListenerImpl.class, // Implementing class to use in the server
        null);              // No subject ID given

      // We can now create our Agent as in Example1, to do so we need the proxy
      // at time of construction of the object.
      new Agent (listenProxy).act ();
    }
    catch (OCSException e)
    {
      e.printStackTrace ();
    }
  }
}
