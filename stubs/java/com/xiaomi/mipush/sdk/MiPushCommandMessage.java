/*
 * A stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), not that SDK: it registers nothing
 * outside the device and only offers the members this app calls.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The result of a command (such as "register") with its arguments (the regId first). */
public class MiPushCommandMessage implements Serializable {
    private String command;
    private ArrayList<String> commandArguments = new ArrayList<>();
    private long resultCode;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public void setCommandArguments(List<String> arguments) {
        this.commandArguments = arguments == null ? new ArrayList<String>() : new ArrayList<>(arguments);
    }

    public long getResultCode() {
        return resultCode;
    }

    public void setResultCode(long resultCode) {
        this.resultCode = resultCode;
    }
}
