/*
 * Keeps the runner's hunger fixed: a food change is cancelled only for a Player whose UUID equals
 * Start.currentPlayer while Start.parkourStarted is true.
 */
package me.torlarel.parkour.Events;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;

/**
 * Stops hunger changes for the player who runs a parkour.
 */
public class Food implements Listener {

    @EventHandler
    public void foodDrop(FoodLevelChangeEvent event){
        if(event.getEntity() instanceof Player){
            if(Start.parkourStarted && ((Player) event.getEntity()).getUniqueId().equals(Start.currentPlayer)) {
                event.setCancelled(true);
            }
        }
    }

}
