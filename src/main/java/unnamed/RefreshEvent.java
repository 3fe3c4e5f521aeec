/*
 * Event object holding one type string, read through getType.
 */
package unnamed;

/**
 * 刷新列表事件，type 为 "voice" 时刷新语聊列表
 */
public class RefreshEvent {
    private String type;

    public RefreshEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
