package tw.net.solnovik;

////////////////////////////////////////////////////////////////////////////////
// Marks a generated class proxy, which forwards the methods of its class to a
// remote subject through an OCSClient.
public interface OCSClassProxy
{
}
