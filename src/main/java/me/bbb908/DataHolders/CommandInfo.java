/*
 * Pairs a command name with its argument list. The list reference is stored and returned as given.
 */
package me.bbb908.DataHolders;

import java.util.List;

public class CommandInfo {

    String commandName;
    List<String> args;

    public CommandInfo(String commandName, List<String> args){
        this.commandName = commandName;
        this.args = args;
    }

    public String getCommandName(){
        return commandName;
    }

    public List<String> getArgs(){
        return args;
    }

}
