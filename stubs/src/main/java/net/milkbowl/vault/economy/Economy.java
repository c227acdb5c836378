// Stand-in for Vault's net.milkbowl.vault.economy.Economy: the economy provider.
package net.milkbowl.vault.economy;

public interface Economy {
}
