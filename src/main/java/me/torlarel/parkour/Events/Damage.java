package me.torlarel.parkour.Events;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * Cancels all damage, not only fall damage, to the player who runs a parkour.
 */
public class Damage implements Listener {

    @EventHandler
    public void fall(EntityDamageEvent event){
        if(event.getEntity() instanceof Player){
            if(Start.parkourStarted && ((Player) event.getEntity()).getUniqueId().equals(Start.currentPlayer)) {
                event.setCancelled(true);
            }
        }
    }

}
