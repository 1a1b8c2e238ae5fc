/*
 * Maps a cache key, passed in by ImageDiskCache as an image URL, to a file name using one of five
 * strategies chosen by an int code from GeneratorType.
 */
package unnamed;

public class FileNameGenerator {
    /**
     * Callers store and pass these int values, so changing a value changes which strategy existing
     * callers select.
     */
    public enum GeneratorType {
        DefaultFileNameGenerator(0),
        HashCodeFileNameGenerator(1),
        Md5FileNameGenerator(2),
        MinHashFileNameGenerator(3),
        TitmeFileNameGenerator(4);

        public int getValue() {
            return value;
        }

        private int value = 0;

        private GeneratorType(int value) {
            this.value = value;
        }
    }

    /**
     * 根据传入的生成策略生成文件名称
     * @param key url 值
     * @param type 策略
     * @return 文件名称
     * */
    public static String generateFileName(String key, int type) {
        // The checks compare values rather than declaration order, so type 2 still reaches
        // Md5NameGenerator even though MinHash is tested first. An unknown code returns the key
        // itself, and so does any exception from a generator, for example a null key with type 1.
        try {
            if (type == GeneratorType.DefaultFileNameGenerator.getValue()) {
                return key;
            } else if (type == GeneratorType.HashCodeFileNameGenerator.getValue()) {
                HashCodeNameGenerator generator = new HashCodeNameGenerator();
                return generator.generateName(key);
            } else  if (type == GeneratorType.MinHashFileNameGenerator.getValue()) {
                MinHashNameGenerator generator = new MinHashNameGenerator();
                return generator.generateName(key);
            } else  if (type == GeneratorType.Md5FileNameGenerator.getValue()) {
                Md5NameGenerator generator = new Md5NameGenerator();
                return generator.generateName(key);
            } else if (type == GeneratorType.TitmeFileNameGenerator.getValue()) {
                // This strategy ignores the key, so different URLs map to the same name within one
                // second.
                DateNameGenerator generator = new DateNameGenerator();
                return generator.generateName(key);
            } else {
                return key;
            }
        } catch (Exception e) {

        }
        return key;
    }
}
