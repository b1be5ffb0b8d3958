package unnamed;

/**
 * An EventBus message; its type says what happened ("100001": the signed-in user changed).
 */
public class EventMessage {

    private String type;

    public EventMessage(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
