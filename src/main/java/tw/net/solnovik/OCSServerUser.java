package tw.net.solnovik;

////////////////////////////////////////////////////////////////////////////////
// The user interface of an OCSServer, reached by OCSClient.getServerUserProxy.
public interface OCSServerUser
{
  // Adds a subject to the server; returns its new ID.
  public String addSubject (Object subject);
}
