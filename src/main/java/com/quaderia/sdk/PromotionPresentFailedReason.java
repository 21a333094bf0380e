package com.quaderia.sdk;

/**
 * Por que uma promoção não foi mostrada.
 */
public enum PromotionPresentFailedReason {
	/** Não há promoção para o nome pedido. */
	NO_PROMOTION,
	/** O nome tem caracteres inválidos. */
	INVALID_CHARACTERS,
	/** Outra promoção já está visível. */
	ALREADY_VISIBLE,
	/** Todas as activities estão pausadas. */
	ALL_ACTIVITIES_PAUSED
}
