package tw.net.solnovik.example;

import tw.net.solnovik.OCSClient;
import tw.net.solnovik.OCSServer;
import tw.net.solnovik.proxy.TwNetOcsExampleAgent;
import tw.net.solnovik.proxy.TwNetOcsExampleListenerImpl;

////////////////////////////////////////////////////////////////////////////////
/**
 * Example 4a: Agent works in another EPM, but ListenerImpl exists in
 *             our local EPM.
*/

public class Example4a
{  
  //////////////////////////////////////////////////////////////////////////////
  public static void main (String args[])
  {
    // The listener lives in a local server, and only the Agent is created in the EPM reached
    // through the standard client.
    System.out.println ("Running Example4a: Listener HERE, Agent THERE");

    OCSServer  server;
    OCSClient  client;

    // Setup the listener server were the listening agent can
    // reach ListenerImpl
    server = OCSServer.createInstance (23230, null);
    // The local server is started before the listener proxy creates its subject in it.
    server.start ();
    
    // Create the interface to the local server, ListenerImpl is added to it
    client = OCSClient.createInstance (server, null, false);
    // The local client is passed explicitly, so this proxy never uses the standard instance
    // created afterwards.
    TwNetOcsExampleListenerImpl listener = new TwNetOcsExampleListenerImpl (client, true, null);

    // Create the standard interface to the EPM, Agent is added to this EPM's server
    OCSClient.createInstance ("localhost", 23229, null, true);
    
    // Create the work using the ListenerImpl instance created in our local server
    new TwNetOcsExampleAgent (listener).act ();

    // Cleanup is done by the finalize() method of the proxies
  }
}
