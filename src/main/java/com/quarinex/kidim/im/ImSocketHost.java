package com.quarinex.kidim.im;

import com.quarinex.kidsocket.core.channel.SocketHost;

/** Answer of getActiveHost4S: content.result is the socket address (host, port) to connect to. */
public class ImSocketHost {
    private ContentObj content;

    public ContentObj getContent() {
        return content;
    }

    public void setContent(ContentObj content) {
        this.content = content;
    }

    public static class ContentObj {
        private SocketHost result;

        public SocketHost getResult() {
            return result;
        }

        public void setResult(SocketHost result) {
            this.result = result;
        }
    }
}
