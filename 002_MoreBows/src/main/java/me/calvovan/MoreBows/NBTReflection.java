/*
 * Subclass of Reflection that declares no members of its own.
 */
package me.calvovan.MoreBows;

import me.calvovan.nmsreflection.Reflection;

public class NBTReflection extends Reflection {}
