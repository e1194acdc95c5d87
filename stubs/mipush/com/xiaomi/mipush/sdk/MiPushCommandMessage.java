/*
 * Stand-in for the Xiaomi MiPush SDK, not served by any registry: the result of a command (e.g. register, whose
 * first argument is the reg id).
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {

    private String command;
    private long resultCode; // 0, ErrorCode.SUCCESS: a stand-in command always succeeds
    private ArrayList<String> commandArguments = new ArrayList<>();

    public MiPushCommandMessage(String command, List<String> commandArguments) {
        this.command = command;
        this.commandArguments.addAll(commandArguments);
    }

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    @Override
    public String toString() {
        return "command={" + command + "}, commandArguments={" + commandArguments + "}";
    }
}
