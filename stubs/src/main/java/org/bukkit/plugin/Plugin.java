// Stand-in for Bukkit's Plugin: the type that bStats' Metrics keeps its plug-in as.
package org.bukkit.plugin;

public interface Plugin {
}
