package com.quarinex.kwmoduleai.ai;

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

    public static class Data {
        private ValueObj value;

        public ValueObj getValue() {
            return value;
        }
    }

    public static class ValueObj {
        private List<UserWord> userword;

        public List<UserWord> getUserword() {
            return userword;
        }
    }

    public static class UserWord {
        private String name;
        private List<String> words;

        public String getName() {
            return name;
        }

        public List<String> getWords() {
            return words;
        }
    }
}
