package tw.net.solnovik.example;

////////////////////////////////////////////////////////////////////////////////
// Receives the messages sent by an agent.
public interface Listener
{
  /**
   * Agent.act calls this once per message, in order. Proxies forward it to a remote object.
   */
  public void receive (String msg);
}
