/*
 * Mirrors the hot word reply as nested getter/setter beans, one class per JSON level: the root
 * holds Data, Data holds ValueObj, ValueObj holds the UserWord list, and each UserWord pairs a
 * lexicon name with its words. Any level can be null when the reply lacks it, so a reader must
 * check each getter before stepping down to the next one.
 */
package com.quarinex.kidim.ai;

import java.util.List;

/**
 * The hot word list for the speech engine: data.value is the engine's user-word lexicon
 * ({"userword":[{"name":..., "words":[...]}]}); its field name names the lexicon.
 */
public class KWAIHotKeyModule {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private ValueObj value;

        public ValueObj getValue() {
            return value;
        }

        public void setValue(ValueObj value) {
            this.value = value;
        }
    }

    public static class ValueObj {
        private List<UserWord> userword;

        public List<UserWord> getUserword() {
            return userword;
        }

        public void setUserword(List<UserWord> userword) {
            this.userword = userword;
        }
    }

    public static class UserWord {
        private String name;
        private List<String> words;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getWords() {
            return words;
        }

        public void setWords(List<String> words) {
            this.words = words;
        }
    }
}
