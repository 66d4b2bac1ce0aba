package tw.net.solnovik;

////////////////////////////////////////////////////////////////////////////////
// A failure of OCS that the caller must handle, such as a proxy that can't be
// generated because its subject can't be reached.
public class OCSException extends Exception
{
  /**
   * Built from the text of a returned failure, so no cause is kept.
   */
  public OCSException (String msg)
  {
    super (msg);
  }
}
