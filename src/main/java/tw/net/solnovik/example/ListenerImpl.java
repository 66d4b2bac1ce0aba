package tw.net.solnovik.example;

import java.io.Serializable;

// This class can be used to implement different user-defined behaviours for the
// listener.  It prints every received message.
 public class ListenerImpl extends Object implements Listener, Serializable
{
  /**
   * A fixed version keeps serialized instances compatible when this class is rebuilt.
   */
  public static final long serialVersionUID = 1L;

  public void receive (String msg)
  {
    System.out.println (msg);
  }
}
