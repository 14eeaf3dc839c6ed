package me.calvovan.MoreBows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import me.calvovan.nmsreflection.NMSReflection;
import me.calvovan.nmsreflection.ParticleEnum;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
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
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * Adds the special bow behaviour, recognised by the bow's coloured display name.
 */
public class EventListener implements Listener {
	
	MoreBows plugin;
	
	/**
	 * Sniper arrow to the id of the repeating task that keeps its motion, so a hit or the height
	 * limit can cancel that task.
	 */
	HashMap<Arrow, Integer> arrowMotionKeeper = new HashMap<Arrow, Integer>();
	/**
	 * At most one minigun task per player, keyed by UUID; every start and stop path cancels the
	 * old task first.
	 */
	HashMap<UUID, Integer> mgShooter = new HashMap<UUID, Integer>();
	List<Arrow> enderArrows = new ArrayList<Arrow>();
	
	
	public EventListener(MoreBows plugin){
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	/**
	 * Activates the special bow effects and sets the bow with certain shift options to a bow with another purpose
	 */
	
	@EventHandler
	public void onPlayerShoot(EntityShootBowEvent ev){
		if(ev.getEntityType() == EntityType.PLAYER){
			final Player player = (Player) ev.getEntity();
			try {
				// A bow without a custom name gives a null display name; the NullPointerException
				// this causes ends the handler silently.
				if(ev.getBow().getItemMeta().getDisplayName().contains("§3Backwards Bow") && player.isSneaking()){
					//Sets opposite velocity
					ev.getProjectile().setVelocity(ev.getProjectile().getVelocity().multiply(-1));
				}
				// Only sneaking shots are tracked; the hit handler teleports the shooter to where
				// they land.
				if(ev.getBow().getItemMeta().getDisplayName().contains("§5Enderbow") && player.isSneaking()){
					enderArrows.add((Arrow) ev.getProjectile());
				}

				if(ev.getBow().getItemMeta().getDisplayName().contains("§3Shotgun")){
					//Saves motion vector of initials projectile
					Vector motion = ev.getProjectile().getVelocity();
					//Spawns more projectiles with the saved motion and a wide spread
					for(int i = 0; i<plugin.arrowAmount; i++){
						// The proxy arrow (speed 1, spread 20) only supplies a scattered copy of
						// the motion. The real arrow is launched by the player, so
						// plugin.arrowAmount arrows replace the fired one, and zero leaves no
						// arrow at all.
						Arrow velArrow = ev.getProjectile().getWorld().spawnArrow(ev.getProjectile().getLocation(), motion, 1, 20);
						Arrow arrow = ev.getEntity().launchProjectile(Arrow.class, velArrow.getVelocity());
						//Remove that invisible arrow
						velArrow.remove();
						//The arrow with this name will detected by on hit and on entity damage
						arrow.setCustomName("ShotgunArrow");
						//Sets the arrow's shooter to the player
						arrow.setShooter(ev.getEntity());
					}
					//Remove fired arrow
					ev.getProjectile().remove();

					Location loc = player.getEyeLocation();

					loc.add(loc.getDirection().getX(), 0 , loc.getDirection().getY());
					// The particle appears one block in front of the player's eyes.
					Object particle = NMSReflection.createParticle(ParticleEnum.EXPLOSION_LARGE, false, player.getEyeLocation().add(player.getLocation().getDirection()), 0.2F, 0.2F, 0.2F, 1, 2);
					NMSReflection.sendPacket(particle);
				}
				if(ev.getBow().getItemMeta().getDisplayName().contains("§8Sniper")){

					//Save initial projectile
					Arrow arrow = (Arrow) ev.getProjectile();
					//Set to top so it can never hit
					Arrow velArrow = ev.getProjectile().getWorld().spawnArrow(new Location(ev.getProjectile().getWorld(), 0, 257, 0), player.getLocation().getDirection(), 10, 0);
					//Spawns the real projectile but with more strength
					Arrow sniperArrow = player.launchProjectile(Arrow.class, velArrow.getVelocity());
					// The motion is captured before the proxy is removed and is reused every tick.
					Vector motion = velArrow.getVelocity();
					//Copy the critical status of the fired arrow
					sniperArrow.setCritical(arrow.isCritical());
					//Remove proxy projectile
					velArrow.remove();
					//Remove the originally fired projectile
					arrow.remove();
					//Set the name for usage in other events
					sniperArrow.setCustomName("SniperArrow");
					//Reapply the motion every tick so gravity never takes effect
					int taskId = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

						@Override
						public void run() {

							sniperArrow.setVelocity(motion);
							//Remove the arrow once it rises above y 260, or stop once it is gone without a hit (out of the world, unloaded)
							if(sniperArrow.getLocation().getBlockY() > 260 || !sniperArrow.isValid()){
								sniperArrow.remove();
								//Stop the scheduler
								Bukkit.getServer().getScheduler().cancelTask(arrowMotionKeeper.get(sniperArrow));
								//Remove the arrow from the "keeper" as it is no longer valid
								arrowMotionKeeper.remove(sniperArrow);
							}
						}
					}, 0, 1);

					// This runs before the task's first run, which the scheduler only starts on a
					// later tick, so the lookup inside run() finds the id.
					arrowMotionKeeper.put(sniperArrow, taskId);
				}


			} catch (NullPointerException e) {
				return;
			}
		} 
	}
	
	
	/**
	 * Teleports ender bow shooters, deletes shotgun and minigun arrows and removes arrows from the motion "keeper" after they hit anything
	 * @param ev
	 */
	
	@EventHandler
	public void arrowHitEvent(ProjectileHitEvent ev){
		if(ev.getEntity() instanceof Arrow){

			// Only player shots are added to enderArrows, so the cast to Player holds.
			if(enderArrows.contains(ev.getEntity())){
				//This is an arrow from the ender bow so teleport player shooter
				Arrow arrow = (Arrow) ev.getEntity();
				Player shooter = (Player) arrow.getShooter();

				// The shooter goes to the block corner of the hit point, keeping their own yaw and
				// pitch.
				Location arrowLoc = new Location(arrow.getWorld(), arrow.getLocation().getBlockX(), arrow.getLocation().getBlockY(), arrow.getLocation().getBlockZ(), shooter.getLocation().getYaw(), shooter.getLocation().getPitch());

				shooter.teleport(arrowLoc);
				enderArrows.remove(arrow);

			}

			if("ShotgunArrow".equals(ev.getEntity().getCustomName())){
				ev.getEntity().remove();
			}
			if(ev.getEntity().getCustomName() != null && ev.getEntity().getCustomName().equals("MG_ARROW")){
				ev.getEntity().remove();
			}
			try {
				// Stops reapplying sniper motion once the arrow has hit something.
				if(arrowMotionKeeper.containsKey(ev.getEntity())){
					Bukkit.getServer().getScheduler().cancelTask(arrowMotionKeeper.get(ev.getEntity()));
					arrowMotionKeeper.remove(ev.getEntity());
				}	
			} catch (Exception e) {
				return;
			}		
		}
	}
	
	
	
	
	/**
	 * Applies the custom damage of shotgun and sniper arrows and the knockback of shotgun arrows
	 * @param ev
	 */
	
	@EventHandler
	public void onEntityDamageByEntity(EntityDamageByEntityEvent ev){
		LivingEntity entity = null;
		if (ev.getEntity() instanceof LivingEntity) { 
			entity = (LivingEntity) ev.getEntity();
		} 
		if(entity != null){
			if(ev.getDamager() instanceof Arrow){
				if("ShotgunArrow".equals(ev.getDamager().getCustomName())){
					// Damage is applied by hand: the event is cancelled and health lowered by 3,
					// clamped at 0. For example, 10 health becomes 7, and 2 becomes 0.
					ev.setDamage(3);
					ev.setCancelled(true);
					if(entity.getHealth() - ev.getDamage() < 0){
						entity.setHealth(0);
					}else {
						entity.setHealth(entity.getHealth() - ev.getDamage());
						entity.damage(0);
					}
					ev.getDamager().remove();
					// Knockback copies the arrow's horizontal velocity with a fixed upward 0.3.
					ev.getEntity().setVelocity(new Vector(ev.getDamager().getVelocity().getX(), 0.3F, ev.getDamager().getVelocity().getZ()));
				} 
				if("SniperArrow".equals(ev.getDamager().getCustomName())){
					ev.setDamage(30);
				}
			}
		}
	}
	
	@EventHandler
	public void onDragBow(PlayerInteractEvent ev){
		if(ev.getPlayer().getItemInHand().getType() == Material.AIR || !ev.getPlayer().getItemInHand().hasItemMeta() || !ev.getPlayer().getItemInHand().getItemMeta().hasDisplayName()){
			return;
		}
		// Any interaction with the minigun restarts firing; the previous task is cancelled first.
		if(ev.getPlayer().getItemInHand().getItemMeta().getDisplayName().contains("§cMinigun") && ev.getPlayer().getItemInHand().getType() == Material.BOW){
			final Player p = ev.getPlayer();
			final ItemStack minigun = p.getItemInHand();
			if(mgShooter.containsKey(p.getUniqueId())){
				Bukkit.getServer().getScheduler().cancelTask(mgShooter.get(p.getUniqueId()));
				mgShooter.remove(p.getUniqueId());
			}
			if(!p.getInventory().containsAtLeast(new ItemStack(Material.ARROW), 1) && p.getGameMode() != GameMode.CREATIVE){
				return;
			}
			// The first shot comes after 5 ticks, then one every 2 ticks, which is 10 shots a
			// second.
			int taskId = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

				@Override
				public void run() {
					//Stops when the player left or holds another item, or has no arrows, otherwise fires one and uses up one arrow as ammo
					if(!p.isOnline() || !p.getItemInHand().equals(minigun) || (!p.getInventory().containsAtLeast(new ItemStack(Material.ARROW), 1) && p.getGameMode() != GameMode.CREATIVE)){
						Bukkit.getServer().getScheduler().cancelTask(mgShooter.get(p.getUniqueId()));
						mgShooter.remove(p.getUniqueId());
					}else{
						p.getWorld().playSound(p.getLocation(), Sound.HORSE_GALLOP, 1, 1);
						//Proxy arrow spawned out of reach, only used for its velocity
						Arrow velArrow = p.getWorld().spawnArrow(new Location(p.getWorld(), 0, 257, 0), p.getLocation().getDirection(), 3, 4);
						Arrow arrow = p.launchProjectile(Arrow.class, velArrow.getVelocity());
						arrow.setCritical(false); 
						arrow.setCustomName("MG_ARROW");
						//remove fake
						velArrow.remove();


						// Shake turns the view by a random -1 to 1 degree in yaw and pitch.
						// Velocity is saved before the teleport and restored after it, so the
						// jitter leaves the player's motion unchanged.
						if(plugin.mgShake){
							Vector v = p.getVelocity().clone();
							p.teleport(new Location(p.getWorld(), p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ(), (float)(p.getLocation().getYaw() + randomNumber(-1, 1)), (float)(p.getLocation().getPitch() + randomNumber(-1,1))));
							p.setVelocity(v);
						}

						// Recoil per shot is 0.01 * mgKnockback against the look direction; for
						// example, mgKnockback 10 pushes back 0.1.
						p.setVelocity(p.getVelocity().subtract(p.getLocation().getDirection().multiply(0.01 * plugin.mgKnockback)));
						if(p.getGameMode() != GameMode.CREATIVE && !p.getItemInHand().containsEnchantment(Enchantment.ARROW_INFINITE)){
							// The check above guarantees an arrow stack exists, so first() returns
							// a valid slot. One arrow is taken from that stack; the last one leaves
							// the slot empty.
							int arrSlot = p.getInventory().first(Material.ARROW);
							ItemStack arrStack = p.getInventory().getItem(arrSlot);
							p.getInventory().clear(arrSlot);
							arrStack = arrStack.clone();
							arrStack.setAmount(arrStack.getAmount() -1);
							if(arrStack.getAmount() > 0){
								p.getInventory().setItem(arrSlot, arrStack);
							}
						}
					}

				}
			}, 5, 2);
			mgShooter.put(p.getUniqueId(), taskId);
		}
		
	}
	
	/**
	 * Letting go of the bow ends minigun fire and cancels the normal shot.
	 */
	@EventHandler
	public void onReleaseBow(EntityShootBowEvent ev){
		if(!(ev.getEntity() instanceof Player)){
			return;
		}
		Player p = (Player) ev.getEntity();
		if(mgShooter.containsKey(p.getUniqueId())){
			Bukkit.getServer().getScheduler().cancelTask(mgShooter.get(p.getUniqueId()));
			mgShooter.remove(p.getUniqueId());
			ev.setCancelled(true);
		}
		
	}
	
	/**
	 * LOWEST priority runs first; opening any inventory stops the minigun.
	 */
	@EventHandler(priority=EventPriority.LOWEST)
	public void onOpenInventory(InventoryOpenEvent ev){
		if(mgShooter.containsKey(ev.getPlayer().getUniqueId())){
			Bukkit.getServer().getScheduler().cancelTask(mgShooter.get(ev.getPlayer().getUniqueId()));
			mgShooter.remove(ev.getPlayer().getUniqueId());
		}
	}
	

	
	/**
	 * Returns a uniform value in [min, max); for example, (-1, 1) with 0.75 gives 0.5.
	 */
	public double randomNumber(double min, double max){
		double percent =new Random().nextDouble();
		return min + percent * (max - min);
	}

}
