package tw.net.solnovik.example;

import tw.net.solnovik.OCSClient;
import tw.net.solnovik.proxy.TwNetOcsExampleAgent;

////////////////////////////////////////////////////////////////////////////////
public class Example2
{
  //////////////////////////////////////////////////////////////////////////////
  public static void main (String args[])
  {
    // The standard client is created first, because the one-argument proxy constructor takes
    // OCSClient.getStandardInstance().
    System.out.println ("Running Example2: Agent+Listener THERE");

    // Create the standard interface to the EPM server
    OCSClient.createInstance ("localhost", 23229, null, true);
    
    // Create a remote Agent through its class proxy
    new TwNetOcsExampleAgent (new ListenerImpl ()).act ();
  }
}
