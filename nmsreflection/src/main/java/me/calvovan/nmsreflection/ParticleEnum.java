package me.calvovan.nmsreflection;

/**
 * The particles that the bows show; each has an EnumParticle constant of the same name on the server.
 */
public enum ParticleEnum {
	EXPLOSION_LARGE, SPELL_MOB
}
