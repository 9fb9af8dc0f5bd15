// Stand-in for the mindroid application framework's Message.
package mindroid.os;

public class Message {
    public Object obj;
}
