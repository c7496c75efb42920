// Stand-in for the Bukkit server API: the sounds that a player can hear.
package org.bukkit;

public enum Sound {
	ANVIL_LAND, PISTON_EXTEND
}
