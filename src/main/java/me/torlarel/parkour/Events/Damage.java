package me.torlarel.parkour.Events;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * Cancels all damage to players, not only fall damage, while a parkour is started.
 */
public class Damage implements Listener {

    @EventHandler
    public void fall(EntityDamageEvent event){
        if(event.getEntity() instanceof Player){
            if(Start.parkourStarted) {
                event.setCancelled(true);
            }
        }
    }

}
