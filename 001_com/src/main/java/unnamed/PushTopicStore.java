/*
 * Keeps a process-wide in-memory list of topic entries, each pairing a preference key with a new
 * topic and the topic it replaces. Entries are appended in order and cleared in bulk, and both
 * lookups scan the list linearly and return the first match.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

public class PushTopicStore {
    private static PushTopicStore instance = null;
    /** 存储的所有topic关键字键值对 */
    private ArrayList<TopicEntry> topics = new ArrayList<PushTopicStore.TopicEntry>();

    private PushTopicStore() {

    }

    public static PushTopicStore getInstance() {
        if (instance == null) {
            instance = new PushTopicStore();
        }
        return instance;
    }

    /**
     * No duplicate check is made, so a repeated topic is appended again and lookups keep returning
     * the earliest entry.
     */
    public void addTopic(String key, String topic, String old) {
        topics.add(new TopicEntry(key, topic, old));
    }

    /**
     * 清空store中存储的topic键值对
     */
    public void clearTopics() {
        topics.clear();
    }

    /**
     * 根据传入的旧topic名字，返回相应的kv对象
     * @param oldTopic 旧的topic名字
     * @return 返回相应的topic键值对，如果无相应的键值对，则返回null
     */
    public TopicEntry findByOldTopic(String oldTopic) {

        // An empty or null name returns null without scanning; entries whose old topic is null are
        // skipped.
        if (TextUtils.isEmpty(oldTopic)) {
            return null;
        }
        for (int i = 0; i < topics.size(); i++) {
            String oldTopic_item =  topics.get(i).oldTopic;
            if (oldTopic_item != null && oldTopic.equals(oldTopic_item)) {
                return topics.get(i);
            }
        }
        return null;
    }

    /**
     * 根据传入的topic名字，返回相应的kv对象
     * @param Topic topic名字
     * @return 返回相应的topic键值对，如果无相应的键值对，则返回null
     */
    public TopicEntry findByTopic(String Topic) {

        if (TextUtils.isEmpty(Topic)) {
            return null;
        }
        for (int i = 0; i < topics.size(); i++) {
            String Topic_item =  topics.get(i).topic;
            if (Topic_item != null && Topic.equals(Topic_item)) {
                return topics.get(i);
            }
        }
        return null;
    }

    /**
     * key 键值对象内部结构
     */
    public class TopicEntry {
        /**
         * TopicEntry is an inner, non-static class, so entries can only be created through a store
         * instance and each holds a reference to it.
         */
        public String key;
        public String topic;
        public String oldTopic;

        public TopicEntry(String key, String topic, String oldtopic) {
            this.key = key;
            this.topic = topic;
            this.oldTopic = oldtopic;
        }
    }

}
