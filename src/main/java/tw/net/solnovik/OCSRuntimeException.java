package tw.net.solnovik;

////////////////////////////////////////////////////////////////////////////////
// A failure of OCS (connection, unknown subject or member), or a runtime
// exception or error of a remote method.  OCSClient.send returns it; the
// proxies throw it.
public class OCSRuntimeException extends RuntimeException
{
  /**
   * Holds only text, so the client needs no class of the remote cause to read it.
   */
  public OCSRuntimeException (String msg)
  {
    super (msg);
  }
}
