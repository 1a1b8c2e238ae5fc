package unnamed;

/**
 * 后台推送任务
 */
public interface PushTask {

	/**
	 * 获取任务 id
	 */
	String getTaskId();

    /**
     * 收到消息回调
     * @param message 收到消息的通用消息描述
     */
    void onMessage(PushMessage message);

}
