package unnamed;

/**
 * 停止播放语音介绍事件
 */
public class StopVoiceEvent {
}
