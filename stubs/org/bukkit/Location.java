// Stand-in for the Bukkit server API: a place, where a sound is played.
package org.bukkit;

public class Location {
}
