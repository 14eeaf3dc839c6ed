/* Stand-in for the Bukkit 1.8.8 API and server, which no registry serves: only what MoreBows calls. */
package org.bukkit.event;

/** Every event here can be cancelled; a cancelled event still reaches the later handlers. */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
