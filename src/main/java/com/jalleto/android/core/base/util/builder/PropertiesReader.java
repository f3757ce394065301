/*
 * Loads a properties file as UTF-8 once, when the Builder builds the reader, and then answers
 * lookups from memory, so later edits to the file are not seen. A null path, or one that is not a
 * regular file, leaves the properties empty and every lookup returns its default. On a read error
 * the stack trace is printed and only the keys loaded before it remain.
 */
package com.jalleto.android.core.base.util.builder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * properties配置文件读取（UTF-8）
 */
public class PropertiesReader {

    private final Properties properties = new Properties();

    private PropertiesReader(File file) {
        if (file != null && file.isFile()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                properties.load(reader);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getValue(String key, String defValue) {
        return properties.getProperty(key, defValue);
    }

    public static class Builder {

        private File storageFile;

        public Builder setStorageFile(File file) {
            this.storageFile = file;
            return this;
        }

        public PropertiesReader build() {
            return new PropertiesReader(storageFile);
        }
    }
}
