package kg;

/** Stand-in for the log SDK's collector type (outside code, R8-named package). */
public interface Collector {
    int getType();
}
