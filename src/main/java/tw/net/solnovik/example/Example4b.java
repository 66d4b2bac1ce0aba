package tw.net.solnovik.example;

import tw.net.solnovik.OCSClient;
import tw.net.solnovik.OCSException;
import tw.net.solnovik.OCSInterfaceProxyFactory;
import tw.net.solnovik.OCSServer;
import tw.net.solnovik.proxy.TwNetOcsExampleAgent;

////////////////////////////////////////////////////////////////////////////////
/**
 * Example 4b: Agent works in another EPM, but ListenerImpl exists in
 *             our local EPM, reached through an interface proxy.
*/

public class Example4b
{
  /////////////////////////////////////////////////////////////////////////////
  public static void main (String args[])
  {        
    // An OCSException from any setup step prints the exception and ends main before the agent
    // runs.
    try
    {
      System.out.println ("Running Example4b: Listener HERE, Agent THERE [using interface proxy]");

      OCSClient  client;
      OCSServer  server;
      
      // Setup the listener server were the listening agent can
      // reach ListenerImpl
      server = OCSServer.createInstance (23230, null);
      
      // Add ListenerImpl as subject of the local server under a known ID
      server.addSubject (new ListenerImpl (), "listenerHere");

      // The subject is added before start(). Its ID must match the one the interface proxy names
      // below.
      server.start ();
      
      // Create interface to the local server and wrap the ListenerImpl
      // instance in an interface proxy
      client = OCSClient.createInstance (server, null, false);
      // This proxy is tied to the local client and to the existing "listenerHere" subject, not to
      // the standard client or a new subject.
      Listener listener = (Listener)OCSInterfaceProxyFactory.generateProxyFor (
          Listener.class,
          ListenerImpl.class,
          "listenerHere",
          client,
          true);

      // Create the standard interface to the remote EPM
      OCSClient.createInstance ("localhost", 23229, null, true);
    
      // Create the work using the listening ListenerImpl instance in our local server
      new TwNetOcsExampleAgent (listener).act ();
      
      // Cleanup is done by the finalize() method of the proxy
    }
    catch (OCSException e)
    {
      System.err.println (e);
    }
  }
}
