package me.calvovan.MoreBows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import me.calvovan.nmsreflection.NMSReflection;
import me.calvovan.nmsreflection.ParticleEnum;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * Tracks per-arrow and per-player state for the special bows. Every repeating task id is kept in a
 * map so the task can be cancelled on hit, damage, release or inventory open.
 */
public class EventListener implements Listener
{
    MoreBows plugin;
    HashMap<Arrow, Integer> arrowMotionKeeper = new HashMap<Arrow, Integer>();
    HashMap<UUID, Integer> mgShooter = new HashMap<UUID, Integer>();
    List<Arrow> enderArrows = new ArrayList<Arrow>();
    HashMap<Player, GameMode> oldGamemode = new HashMap<Player, GameMode>();
    HashMap<Player, Location> oldLocation = new HashMap<Player, Location>();
    HashMap<Arrow, Player> bowcamPlayer = new HashMap<Arrow,Player>();
    HashMap<Player, Arrow> riddenArrow = new HashMap<Player,Arrow>();
    HashMap<Arrow, Integer> pbParticles = new HashMap<Arrow, Integer>();
    
    public EventListener(MoreBows plugin)
    {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }
    
    /**
     * Bows are recognised only by text in their display name, so a renamed bow loses its effect.
     * More than one branch can match the same bow.
     */
    @SuppressWarnings("deprecation")
    @EventHandler
    public void onPlayerShoot(EntityShootBowEvent ev)
    {
        // Every bow below is known by its name, so a bow without one is left alone
        if(ev.getEntityType() == EntityType.PLAYER && ev.getBow().getItemMeta().hasDisplayName())
        {
            final Player player = (Player) ev.getEntity();
            // Reverse Shoot
            if(ev.getBow().hasItemMeta() && ev.getBow().getItemMeta().getDisplayName().contains("" + ChatColor.DARK_AQUA + "Backwards Bow") && player.isSneaking()) ev.getProjectile().setVelocity(ev.getProjectile().getVelocity().multiply(-1));
            // Enderbow
            if(ev.getBow().hasItemMeta() && ev.getBow().getItemMeta().getDisplayName().contains("" + ChatColor.DARK_PURPLE + "Enderbow") && player.isSneaking()) this.enderArrows.add((Arrow) ev.getProjectile());
            // Shotgun
            if(ev.getBow().hasItemMeta() && ev.getBow().getItemMeta().getDisplayName().contains("" + ChatColor.DARK_AQUA + "Shotgun"))
            {
                Vector motion = ev.getProjectile().getVelocity(); // To keep in the current direction you are viewing
                for(int i=0;i<plugin.arrowAmount;i++)
                {
                   Arrow velArrow = ev.getProjectile().getWorld().spawnArrow(ev.getProjectile().getLocation(), motion, 1f, 20f); // 1f is the velocity and 20f is to make the bullet spreading
                   Arrow arrow = ev.getEntity().launchProjectile(Arrow.class, velArrow.getVelocity()); // Spawning an arrow that moves into the velocity of the velvocity arrow (Bukkit calculates the spread)
                   velArrow.remove(); // Removing the velocity arrow
                   arrow.setCustomName("ShotgunArrow"); // Set a custom name
                   arrow.setShooter(ev.getEntity()); // Set the shooter
                }
                ev.getProjectile().remove(); // Deleting the original shotgun arrow
                // The following code is NMS and adds a nice particle effect to the shotgun
                Location loc = player.getEyeLocation();
                loc.add(loc.getDirection().getX(), 0.0, loc.getDirection().getY());
                Object particle = NMSReflection.createParticle(ParticleEnum.EXPLOSION_LARGE, false, player.getEyeLocation().add(player.getLocation().getDirection()), 0.2f, 0.2f, 0.2f, 1f, 2);
                NMSReflection.sendPacket(particle);
            }
            // Sniper
            if(ev.getBow().hasItemMeta() && ev.getBow().getItemMeta().getDisplayName().contains("" + ChatColor.DARK_GRAY + "Sniper"))
            {
               Arrow arrow = (Arrow) ev.getProjectile(); // This is the original arrow
               Arrow velArrow = ev.getProjectile().getWorld().spawnArrow(new Location(ev.getProjectile().getWorld(), 0, 257, 0), player.getLocation().getDirection(), 10, 0f); // This spawns an arrow just to get the movement speed for our own arrow
               Arrow sniperArrow = player.launchProjectile(Arrow.class, velArrow.getVelocity()); // Spawning a new arrow in which we can detect the movement
               Vector motion = velArrow.getVelocity(); // Getting the motion of the velocity arrow
               sniperArrow.setCritical(arrow.isCritical()); // Checking if the original arrow was a critical hit and putting it to the new arrow
               velArrow.remove(); // Deleting the velocity arrow
               arrow.remove(); // Deleting original arrow
               sniperArrow.setCustomName("SniperArrow"); // Setting a custom name
               // Keeps the arrow at its initial speed every tick; removed once it rises above y 260 or is gone
               int taskId = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable(){
    
                @Override
                public void run() {
                    sniperArrow.setVelocity(motion);
                    // Also stops once the arrow is gone without a hit (out of the world, unloaded)
                    if(sniperArrow.getLocation().getBlockY() > 260 || !sniperArrow.isValid())
                    {
                        sniperArrow.remove();
                        Bukkit.getServer().getScheduler().cancelTask(arrowMotionKeeper.get(sniperArrow));
                        arrowMotionKeeper.remove(sniperArrow);
                    }
                }
            }, 0l, 1l);
               // The id is stored before the task's first run, because sync tasks start on a later
               // tick. That way the lookup inside run() always finds it.
               arrowMotionKeeper.put(sniperArrow, taskId); // Save the arrow + the id of the current task to cancel it later
            }
            if(ev.getBow().hasItemMeta() && ev.getBow().getItemMeta().getDisplayName().contains("" + ChatColor.DARK_GREEN + "Bowcam Bow"))
            {
                Arrow arrow = (Arrow) ev.getProjectile(); // This is the original arrow
                Player bowcam = (Player) ev.getEntity();
                /*
                 *  $$$$$ These actions before setting the GameMode to Spectator are so you can sneak back to your body $$$$$ 
                 */
                this.oldGamemode.put(bowcam, bowcam.getGameMode());
                // Game mode and location are saved before switching to spectator. Sneaking or the
                // arrow landing restores both and then drops these entries.
                this.oldLocation.put(bowcam, bowcam.getLocation());
                
                this.bowcamPlayer.put(arrow, bowcam);
                this.riddenArrow.put(bowcam, arrow);
                
                bowcam.setGameMode(GameMode.SPECTATOR); // Set player gamemode to spectator so he is flying!
                arrow.setPassenger((Entity) arrow.getShooter());
                
            }
            // Poison arrows need plugin.pbRequiredArrows arrows in total. Creative players skip
            // the check.
            if(ev.getBow().hasItemMeta() && ev.getBow().getItemMeta().getDisplayName().contains(ChatColor.LIGHT_PURPLE + "Poison Bow"))
            {
                /*
                 *  $$$$$ Check if the player has enough arrows to spawn one, otherwise the event is cancelled and the user gets a message $$$$$ 
                */
                if(!player.getInventory().containsAtLeast(new ItemStack(Material.ARROW), plugin.pbRequiredArrows) && player.getGameMode() != GameMode.CREATIVE)
                {
                    ev.setCancelled(true);
                    ev.getEntity().sendMessage(MoreBows.MBCHATPRE + ChatColor.RED + "You don't have enough arrows! Required: " + plugin.pbRequiredArrows);
                    // The cancelled shot may already have been shown as spent on the client, so
                    // the inventory is resent.
                    player.updateInventory();
                }
                else
                {
                    final Arrow arrow = (Arrow) ev.getProjectile();
                    arrow.setCustomName("PoisonArrow"); // Custom Name for later!
                    // $$$$$ For each tick we spawn between 2 and 4 particles which fly in different directions. You can change the particle type in line with Particle!
                    int taskId = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable(){

                        @Override
                        public void run() {
                                // An arrow gone without a hit (out of the world, unloaded) ends its trail
                                if(!arrow.isValid())
                                {
                                    Bukkit.getServer().getScheduler().cancelTask(pbParticles.get(arrow));
                                    pbParticles.remove(arrow);
                                    return;
                                }
                                // randomNumber(2,5) is below 5, so the cast gives 2 to 4 particles
                                // per tick; 0.7 gives 2+2.1=4.1, so 4.
                                Object[] particles = new Object[(int) randomNumber(2,5)];
                                for(int i=0;i<particles.length;i++)
                                {
                                    particles[i] = NMSReflection.createParticle(ParticleEnum.SPELL_MOB, true, arrow.getLocation().add(Vector.getRandom()), 0.1f, 0.6f, 0.1f, 1f, 0);
                                    NMSReflection.sendPacket(particles[i]);
                                }
                        }
                    }, 0l, 1l);
                // The particle task runs every tick until the arrow hits a block or damages an
                // entity, whose handlers cancel it by this id, or is gone.
                this.pbParticles.put(arrow, taskId); // save the id for later
                // One less than required, because the bow's own shot already uses one arrow.
                removeFromInventory(player, new ItemStack(Material.ARROW), plugin.pbRequiredArrows-1);
                }
            }
        }
    }
    @EventHandler
    public void onItemLoseDurability(PlayerItemDamageEvent ev) // For Bowcam bow! So it does not lose durability
    {
        // Only applies while a bowcam ride started from creative is active. Players without a ride
        // get null here and never match.
        if(this.oldGamemode.get(ev.getPlayer()) == GameMode.CREATIVE)
        {
            if(ev.getItem().getItemMeta().getDisplayName().contains("" + ChatColor.DARK_GREEN + "Bowcam Bow"))
            {
                ev.setCancelled(true);
            }
        }
    }
    @SuppressWarnings("deprecation")
    @EventHandler
    public void onSneak(PlayerToggleSneakEvent ev)
    {
        if(ev.isSneaking())
        {
            Player p = ev.getPlayer();
            Arrow arrow = this.riddenArrow.get(p);
            // A player who is not riding gets a null arrow, which is never a key, so ordinary
            // sneaking does nothing.
            if(this.bowcamPlayer.containsKey(arrow))
            {
                p.setVelocity(new Vector());
                p.teleport(this.oldLocation.get(p));
                p.setGameMode(this.oldGamemode.get(p));
                this.bowcamPlayer.remove(arrow);
                this.riddenArrow.remove(p);
                this.oldLocation.remove(p);
                this.oldGamemode.remove(p);
            }
        }
    }
    @EventHandler
    public void arrowHitEvent(ProjectileHitEvent ev)
    {
        if(ev.getEntity() instanceof Arrow)
        {
            if(this.enderArrows.contains(ev.getEntity())) // Is the arrow in List enderArrows?
            {
                    Arrow arrow = (Arrow) ev.getEntity(); // This is because event ev.getEntity() is considered a Entity
                    Player shooter = (Player) arrow.getShooter(); // The shooter is only known as a ProjectileSource
                    // Block coordinates of the arrow are used, with the shooter's current yaw and
                    // pitch, so the view direction survives the teleport.
                    Location arrowLoc = new Location(arrow.getWorld(), arrow.getLocation().getBlockX(), arrow.getLocation().getBlockY(), arrow.getLocation().getBlockZ(), shooter.getLocation().getYaw(), shooter.getLocation().getPitch()); // Uses the block coordinates of the arrow and applies the yaw and pitch of the player
                    shooter.teleport(arrowLoc); // $teleport!
                    this.enderArrows.remove(arrow);
            }
            if("ShotgunArrow".equals(ev.getEntity().getCustomName())) // Only delete the shotgun arrows
            {
                ev.getEntity().remove();
            }
            if(ev.getEntity().getCustomName() != null && ev.getEntity().getCustomName().equals("MG_ARROW"))
            {
                ev.getEntity().remove();
            }
            try
            {
                if(this.arrowMotionKeeper.containsKey(ev.getEntity()))
                {
                    Bukkit.getServer().getScheduler().cancelTask(this.arrowMotionKeeper.get(ev.getEntity()));
                    this.arrowMotionKeeper.remove(ev.getEntity());
                }
            }
            catch(Exception e) {}
            
            if(this.bowcamPlayer.containsKey(ev.getEntity()))
            {
                // The restore is checked again inside the task, because sneaking during the 10
                // ticks may already have restored the player and removed the entries.
                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable() { // Returns the player to their old location and game mode 10 ticks after the hit
                    @SuppressWarnings("deprecation")
                    public void run() {
                    if(bowcamPlayer.containsKey(ev.getEntity()))
                    {
                        Player p = bowcamPlayer.get(ev.getEntity());
                        p.setVelocity(new Vector());
                        p.teleport(oldLocation.get(p));
                        p.setGameMode(oldGamemode.get(p));
                        bowcamPlayer.remove(ev.getEntity());
                        riddenArrow.remove(p);
                        bowcamPlayer.remove(ev.getEntity());
                        oldLocation.remove(p);
                        oldGamemode.remove(p);
                    }
                    }
                }, 10L);
            }
            if(this.pbParticles.containsKey(ev.getEntity()))
            {
                Bukkit.getServer().getScheduler().cancelTask(this.pbParticles.get(ev.getEntity()));
                this.pbParticles.remove(ev.getEntity());
            }
        }
    }
    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent ev)
    {
        LivingEntity entity = null;
        if(ev.getEntity() instanceof LivingEntity)
            entity = (LivingEntity) ev.getEntity();
        if(entity == null) return;
        if(ev.getDamager() instanceof Arrow)
        {
            if("ShotgunArrow".equals(ev.getDamager().getCustomName()))
            {
                ev.setDamage(plugin.arrowDamage); // config setting
                // The event is cancelled, so damage is applied by hand below; ev.getDamage() still
                // reads the value just set.
                ev.setCancelled(true); // must be cancelled, because it doesn't return the hit
                // Example: 4 health and 6 damage gives -2, so health is set to 0 instead.
                if((entity.getHealth() - ev.getDamage()) < 0)
                    entity.setHealth(0); // health can't be set below zero
                else
                {
                    entity.setHealth(entity.getHealth() - ev.getDamage());
                    entity.damage(0); // this is necessary, because the animated damage of the heart does not show normally
                }
                
                ev.getDamager().remove(); // delete arrow after hit
                // $$$$$ That little knockback will do the job, giving you the picture that there was damage :) 
                ev.getEntity().setVelocity(new Vector(ev.getDamager().getVelocity().getX(), 0.3f, ev.getDamager().getVelocity().getZ()));
            }
            if("SniperArrow".equals(ev.getDamager().getCustomName()))
            {
                // Sniper arrows always deal a fixed 30, whatever bow force or critical state the
                // arrow had.
                ev.setDamage(30);
            }
            if("PoisonArrow".equals(ev.getDamager().getCustomName()))
            {
                ArrayList<PotionEffect> effects = new ArrayList<PotionEffect>();
                effects.add(new PotionEffect(PotionEffectType.POISON, 100, 0));
                effects.add(new PotionEffect(PotionEffectType.CONFUSION, 300, 0));
                effects.add(new PotionEffect(PotionEffectType.SLOW, 200, 0));
                effects.add(new PotionEffect(PotionEffectType.SLOW_DIGGING, 200, 1));
                // Poison lasts 100 ticks, nausea 300, slowness 200, and mining fatigue 200 at
                // level 2.
                entity.addPotionEffects(effects); // add the effects 
                
                // $$$$$ Stop the particle task of this arrow
                if(this.pbParticles.containsKey(ev.getDamager()))
                {
                    Bukkit.getServer().getScheduler().cancelTask(this.pbParticles.get(ev.getDamager()));
                    this.pbParticles.remove(ev.getDamager());
                }
            }
        }
    }
    
    // This is a semi minigun system: arrows are fired repeatedly while the bow is drawn
    @SuppressWarnings("deprecation")
    @EventHandler
    public void onDragBow(PlayerInteractEvent ev)
    {
        // Only bows are handled; any other held item returns here.
        if(ev.getPlayer().getItemInHand().getType() != Material.BOW) return;
        
        if(ev.getPlayer().getItemInHand().hasItemMeta() && ev.getPlayer().getItemInHand().getItemMeta().hasDisplayName() && ev.getPlayer().getItemInHand().getItemMeta().getDisplayName().contains("" + ChatColor.RED + "Minigun"))
        if(ev.getPlayer().getItemInHand().getType() == Material.BOW)
          {
            final Player p = ev.getPlayer();
            final ItemStack minigun = p.getItemInHand();
            // Cancel a task that is still running for this player
            if(this.mgShooter.containsKey(p.getUniqueId()))
            {
                // A still-running task is cancelled first, so each player has at most one minigun
                // task.
                Bukkit.getServer().getScheduler().cancelTask(this.mgShooter.get(p.getUniqueId()));
                this.mgShooter.remove(p.getUniqueId());
            }

            // The task is not started unless the player has an arrow or is in creative.
            if(!p.getInventory().containsAtLeast(new ItemStack(Material.ARROW), 1) && p.getGameMode() != GameMode.CREATIVE) return;
            // Starts firing 5 ticks after the interaction, then one arrow every 2 ticks, until
            // arrows run out, the bow is released, or an inventory opens.
            int taskId = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this.plugin, new Runnable() {
                public void run() {
                    // The arrow check is repeated every shot, so the task stops itself once the
                    // last arrow is used, or once the player left or holds another item.
                    if(!p.isOnline() || !p.getItemInHand().equals(minigun) || (!p.getInventory().containsAtLeast(new ItemStack(Material.ARROW), 1) && p.getGameMode() != GameMode.CREATIVE))
                    {
                        Bukkit.getServer().getScheduler().cancelTask(mgShooter.get(p.getUniqueId()));
                        mgShooter.remove(p.getUniqueId());
                    }
                    else
                    {
                p.getWorld().playSound(p.getLocation(), Sound.HORSE_GALLOP, 1, 1); // Play sound
                Arrow velArrow = p.getWorld().spawnArrow(new Location(p.getWorld(), 0, 257, 0), p.getLocation().getDirection(), 3, 4); // spawn the normal arrows with 3 Bukkit speed and 4 Bukkit spread
                Arrow arrow = p.launchProjectile(Arrow.class, velArrow.getVelocity()); // fully customisate arrow object, so we can add new things to it
                arrow.setCritical(false); // Doesn't have to be critical
                arrow.setCustomName("MG_ARROW"); // Set the custom name to remove it later on
                velArrow.remove(); // delete the spawned arrow

                if(plugin.mgShake)
                {
                    Vector v = p.getVelocity().clone(); // fix the issue of the player getting slower

                    // Teleport the player in place with a slightly random yaw and pitch and restore the velocity of the player
                    p.teleport(new Location(p.getWorld(), p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ(), (float) (p.getLocation().getYaw() + randomNumber(-1, 1)), (float) (p.getLocation().getPitch() + randomNumber(-1, 1))));
                    p.setVelocity(v);
                }
                // Example: mgKnockback 10 subtracts 0.1 times the view direction per shot, pushing
                // the player backwards.
                p.setVelocity(p.getVelocity().subtract(p.getLocation().getDirection().multiply(0.01 * plugin.mgKnockback))); // Post the knockback after the shoot which is the opposite of the view direction of the player

                // Special thing to save the arrows of the player. It will reduce the arrow count
                if((p.getGameMode() != GameMode.CREATIVE) && !p.getItemInHand().containsEnchantment(Enchantment.ARROW_INFINITE))
                {

                    // The check at the start of run() ensures an arrow exists, so first() finds a
                    // slot here.
                    int arrSlot = p.getInventory().first(Material.ARROW);
                    ItemStack arrStack = p.getInventory().getItem(arrSlot);
                    p.getInventory().clear(arrSlot);
                    // A clone with one fewer arrow is written back into the same slot; the last
                    // arrow leaves it empty.
                    arrStack = arrStack.clone();
                    arrStack.setAmount(arrStack.getAmount() - 1); 
                    if(arrStack.getAmount() > 0) p.getInventory().setItem(arrSlot, arrStack);
                }
            }
        }
        }, 5l, 2l);
        mgShooter.put(p.getUniqueId(), taskId);
        }
    }
    @EventHandler
    public void onReleaseBow(EntityShootBowEvent ev)
    {
        // Releasing the bow ends a running minigun task, and the normal shot is cancelled so no
        // extra arrow leaves the bow.
        if(!(ev.getEntity() instanceof Player)) return;
        Player p = (Player) ev.getEntity();
        if(this.mgShooter.containsKey(p.getUniqueId()))
        {
            Bukkit.getServer().getScheduler().cancelTask(this.mgShooter.get(p.getUniqueId()));
            this.mgShooter.remove(p.getUniqueId());
            ev.setCancelled(true); // need this to avoid shooting arrow while releasing bow
        }
    }
    /**
     * LOWEST priority stops the minigun before other listeners see the inventory open.
     */
    @EventHandler(priority=EventPriority.LOWEST)
    public void onOpenInventory(InventoryOpenEvent ev)
    {
        if(this.mgShooter.containsKey(ev.getPlayer().getUniqueId()))
        {
            Bukkit.getServer().getScheduler().cancelTask(this.mgShooter.get(ev.getPlayer().getUniqueId()));
            this.mgShooter.remove(ev.getPlayer().getUniqueId());
        }
    }
    
    public double randomNumber(double min, double max)
        {
            // Gets a random number between 'min' and 'max'
            double percent = new Random().nextDouble();
            // Uniform in [min, max): nextDouble() is below 1, so max itself is never returned.
            return min + percent * (max - min);
        }
    
    @SuppressWarnings("deprecation")
    public void removeFromInventory(HumanEntity entity, ItemStack item, int amount) {
        Material mat = item.getType();

        ItemMeta meta = item.getItemMeta(); // Just in case you want to remove items with special things.

        Inventory inv = entity.getInventory();
        ItemStack[] items = inv.getContents(); // This is to manage all the items in the players inventory.

        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) { // Empty slots are null
                continue;
            }
            if (items[i].getType().equals(mat) && ((items[i].hasItemMeta() && items[i].getItemMeta().equals(meta)) || (!items[i].hasItemMeta()))) { // The item has to be of the same material and ItemMeta.
                // Example: stacks of 3 and 10 with amount 5. The first is emptied and 2 remain,
                // then the second drops to 8 and the loop stops.
                if (items[i].getAmount() >= amount) { // The Item Stack is bigger then the amount you want to remove.

                    items[i].setAmount(items[i].getAmount() - amount); // Sets the amount to itself minus the amount you wan't to remove.
                    break; // We are done! Get me out of here!

                }
                else {

                    amount -= items[i].getAmount();
                    // Because this point has ben reached, items[i].getAmount() will ALWAYS be smaller then amount.
                    items[i].setType(Material.AIR);
                    System.out.println(amount);

                }
            }
        }

        // Changes were made on the copied contents array, so they only take effect once it is
        // written back here.
        inv.setContents(items); // Saves the inv.

    }
}
