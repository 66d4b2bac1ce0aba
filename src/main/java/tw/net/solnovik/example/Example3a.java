package tw.net.solnovik.example;

import tw.net.solnovik.OCSClient;
import tw.net.solnovik.proxy.TwNetOcsExampleListenerImpl;

////////////////////////////////////////////////////////////////////////////////
public class Example3a
{
  //////////////////////////////////////////////////////////////////////////////
  public static void main (String args[])
  {
    // The Agent runs in this process. Each receive call goes through a proxy that needs the
    // standard client, so that client is created first.
    System.out.println ("Running Example3a: Agent HERE, Listener THERE");

    // Create the standard interface to the EPM server
    OCSClient.createInstance ("localhost", 23229, null, true);
    
    // Create an agent as in example 1, but with a proxy to a remote listener impl.
    new Agent (new TwNetOcsExampleListenerImpl ()).act ();
  }
}
