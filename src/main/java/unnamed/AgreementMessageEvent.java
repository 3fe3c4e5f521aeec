package unnamed;

/**
 * 协议弹窗或注册弹窗关闭后发出，注册页重新显示注册按钮
 */
public class AgreementMessageEvent {
}
