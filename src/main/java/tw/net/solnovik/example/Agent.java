package tw.net.solnovik.example;

// An agent that reports the progress of its work to a listener.
public class Agent
{
  private Listener listener_;

  public Agent (Listener l)
  {
    this.listener_ = l;
    System.out.println ("\nConstruction, setting the listener");
  }

  /**
   * Sends seven messages in order: one on start, one after each of five steps, and one on finish.
   * The whole run takes about five seconds.
   */
  public void act ()
  {
    int i = 0;

    System.out.println ("About to call listener (starting).");
    listener_.receive ("Listen, agent starts to work...");

    // The post-increment runs the body five times, with i at 1 to 5 inside, so the steps are
    // numbered #1 to #5.
    while (i++ < 5)
    {
      try
      {
        Thread.sleep (1000); // Sleep for one second.
      }
      catch (InterruptedException e)
      {
        // Don't care.
      }
      System.out.println ("About to call listener (done with #" + i + ").");
      listener_.receive ("Listen, agent done with action #" + i + ".");
    }

    System.out.println ("About to call the listener (finished).");
    listener_.receive ("Listen, agent finished work, bye-bye!");
  }
}
