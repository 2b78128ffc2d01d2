// Stand-in for NeoForge 21.1's RegisterEvent: posted once on the mod bus, when each attached
// DeferredRegister creates its entries.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {}
