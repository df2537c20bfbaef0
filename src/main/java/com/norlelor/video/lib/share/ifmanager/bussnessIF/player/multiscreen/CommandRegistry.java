package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen;

import java.util.List;

public class CommandRegistry {
    private CommandMap commands = new CommandMap();
    private CommandMap aliases = new CommandMap();
    private CommandMap entries = new CommandMap();
    private String title;
    private boolean enabled = false;

    public void setTitle(String title) {
        this.title = title;
    }

    public void registerCommand(String command, Runnable runnable) {
        commands.put(command, runnable);
    }

    public void registerAlias(String alias, Runnable runnable) {
        aliases.put(alias, runnable);
    }

    public void registerEntry(String entry, Runnable runnable) {
        entries.put(entry, runnable);
    }

    /**
     * Only entries are listed here. CommandMap also adds derived names, so one registration can
     * yield several names.
     */
    public List<String> getNames() {
        return entries.keys();
    }

    /**
     * Unknown names return null.
     */
    public Runnable getRunnable(String name) {
        return entries.get(name);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
