/*
 * Keeps an in-memory cache of in-store cash-back offers, built either from database rows or from a
 * synced offer list, and answers lookups and sorted listings from it. Each caching method builds
 * fresh maps and an id list, then swaps them into atomic references, so a reader holding one
 * snapshot never sees it change underneath. Non-linked offers are indexed by offer id and by store
 * id, and their ids are kept in arrival order; linked offers are grouped per offer id as card
 * links. getSortedInStoreOffers joins the cached offers with store models, inserts featured stores
 * at remembered random slots, then optionally sorts. Sync flags, dismissed ids, locally linked ids
 * and featured slots are plain fields, and reset empties all of them.
 */
package com.jalvator.cache;

import android.text.TextUtils;

import com.jalvator.api.TenantManager;
import com.jalvator.api.helpers.InStoreOfferFactory;
import com.jalvator.api.model.InStoreOffer;
import com.jalvator.api.model.MerchantSetting;
import com.jalvator.api.model.StoreOffer;
import com.jalvator.data.StoreModel;
import com.jalvator.database.LinkedStoreOfferModel;
import com.jalvator.database.StoreOfferModel;
import com.jalvator.event.InStoreOfferModelManagerFirstSyncEvent;
import com.jalvator.model.StoreOfferLink;
import com.jalvator.usc.api.model.Card;
import com.jalvator.util.ActiveAndroidHelper;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.DbTransactionHelper;
import com.jalvator.util.RewardHelper;
import com.jalvator.util.RxEventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import timber.log.Timber;

public final class InStoreOfferModelManager {

	/**
	 * Set by performFirstSync or setSynced and read through isSynced; it does not depend on
	 * whether any offers were actually cached.
	 */
	private boolean synced;

	/**
	 * Each reference holds null until reset or a caching method runs, which is why the lookups
	 * below check for null before use.
	 */
	private AtomicReference<Map<Long, StoreOffer>> offersByStoreId = new AtomicReference<>();
	private AtomicReference<Map<String, StoreOffer>> offersByOfferId = new AtomicReference<>();
	/**
	 * One offer id can map to several link entries, one per valid linked row with that id, and
	 * hasLinkedCard and isCardLinked scan them all.
	 */
	private AtomicReference<Map<String, List<StoreOfferLink>>> linkedOffersByOfferId = new AtomicReference<>();
	/**
	 * Ids of valid non-linked offers in arrival order; a repeated offer id is listed twice here
	 * while the maps keep only its last offer.
	 */
	private AtomicReference<List<String>> orderedOfferIds = new AtomicReference<>();
	/**
	 * Featured store id to the slot chosen for it; kept across listings so a store stays in its
	 * slot while that slot fits the list.
	 */
	private Map<Long, Integer> featuredPositions = new HashMap<>();

	private boolean v3Synced;

	private Set<String> dismissedOfferIds = new HashSet<>();
	/** Offers a link was asked for on this device, before the next sync lists the link. */
	private Set<String> locallyLinkedOfferIds = new HashSet<>();

	/**
	 * Holder idiom: the JVM creates the instance once, on first use of getInstance, through class
	 * initialization.
	 */
	private static class InStoreOfferModelManagerSingleton {
		private static final InStoreOfferModelManager instance = new InStoreOfferModelManager();
	}

	public static InStoreOfferModelManager getInstance() {
		return InStoreOfferModelManagerSingleton.instance;
	}

	private InStoreOfferModelManager() {
		/* not instantiable*/
	}

	/**
	 * Installs empty collections rather than null, so later lookups see an empty cache instead of
	 * an unset one.
	 */
	public static void reset() {
		Timber.d("reset");
		InStoreOfferModelManager instance = InStoreOfferModelManager.getInstance();
		instance.synced = false;
		instance.v3Synced = false;
		instance.offersByStoreId.set(new HashMap<Long, StoreOffer>());
		instance.offersByOfferId.set(new HashMap<String, StoreOffer>());
		instance.linkedOffersByOfferId.set(new HashMap<String, List<StoreOfferLink>>());
		instance.orderedOfferIds.set(new ArrayList<String>());
		instance.featuredPositions.clear();
		instance.dismissedOfferIds.clear();
		instance.locallyLinkedOfferIds.clear();
	}

	/**
	 * Only tenants with in-store cash back are synced; otherwise the flag stays as it was and no
	 * event is posted. The cache is filled before the flag and event, so listeners reading it find
	 * data.
	 */
	public static void performFirstSync() {
		if (TenantManager.getInstance().supportsInStoreCashBack()) {
			reloadFromDatabase();
			setSynced(true);
			RxEventBus.post(new InStoreOfferModelManagerFirstSyncEvent());
		}
	}

	public static boolean isSynced() {
		return getInstance().synced;
	}

	public static void setSynced(boolean isSynced) {
		getInstance().synced = isSynced;
	}

	/**
	 * Takes the mixed list from a V3 response; for other tenants the cache is left untouched.
	 */
	public static void cacheOffersIfV3(List<StoreOffer> offers) {
		if (TenantManager.getInstance().supportsV3Api()) {
			cacheV3Offers(offers);
		}
	}

	/**
	 * Each half replaces only its own fields: offers replace the id, store and order fields, and
	 * links replace the link map.
	 */
	public static void cacheOffersAndLinks(List<StoreOffer> offers, List<StoreOffer> linkedOffers) {
		cacheNonLinkedOffers(offers);
		cacheLinkedOffers(linkedOffers);
	}

	public static void reloadFromDatabase() {
		// Both tables are read inside one transaction so offers and links come from the same
		// database state; the finally block ends it even when loading throws.
		DbTransactionHelper.beginNonExclusiveTransaction();
		try {
			List<StoreOffer> offers = loadStoreOffersFromDb();
			List<StoreOffer> linkedOffers = loadLinkedStoreOffersFromDb();
			// With no stored offers the cache is left as it was, and the stored links are not
			// cached either.
			if (!ArrayHelper.isEmpty(offers)) {
				cacheOffersAndLinks(offers, linkedOffers);
			}
			DbTransactionHelper.markTransactionSuccessful();
		} finally {
			DbTransactionHelper.endTransaction();
		}
	}

	public static List<StoreOffer> loadStoreOffersFromDb() {
		List<StoreOffer> storeOffers = new ArrayList<>();
		List<StoreOfferModel> storeOfferModels = ActiveAndroidHelper.getStoreOffers();
		if (!ArrayHelper.isEmpty(storeOfferModels)) {
			for (StoreOfferModel storeOfferModel : storeOfferModels) {
				storeOffers.add(StoreOffer.newStoreOffer(storeOfferModel));
			}
		}
		return storeOffers;
	}

	public static List<StoreOffer> loadLinkedStoreOffersFromDb() {
		List<StoreOffer> linkedStoreOffers = new ArrayList<>();
		List<LinkedStoreOfferModel> linkedStoreOfferModels = ActiveAndroidHelper.getLinkedStoreOffers();
		if (!ArrayHelper.isEmpty(linkedStoreOfferModels)) {
			for (LinkedStoreOfferModel linkedStoreOfferModel : linkedStoreOfferModels) {
				linkedStoreOffers.add(StoreOffer.newStoreOffer(linkedStoreOfferModel));
			}
		}
		return linkedStoreOffers;
	}

	/**
	 * Splits one list by isLinked, dropping invalid offers, and replaces all four cached fields.
	 * Example: linked offer A with id 7, plus non-linked offer B with id 7 at store 3, yields
	 * links {7: [A]}, offers {7: B}, stores {3: B} and order [7].
	 */
	public static void cacheV3Offers(List<StoreOffer> offers) {
		Map<String, StoreOffer> newOfferMap = new HashMap<>();
		Map<Long, StoreOffer> newOfferByStoreIdMap = new HashMap<>();
		Map<String, List<StoreOfferLink>> newLinkedOffersMap = new HashMap<>();
		List<String> newOrderedOfferIds = new ArrayList<>();
		if (!ArrayHelper.isEmpty(offers)) {
			for (StoreOffer offer : offers) {
				if (offer.isValid()) {
					List<StoreOfferLink> linkedOffers;
					if (offer.isLinked()) {
						// An existing list is extended in place; putting it back under the same
						// key changes nothing, while a new list gets stored.
						if (newLinkedOffersMap.containsKey(offer.getOfferId())) {
							linkedOffers = newLinkedOffersMap.get(offer.getOfferId());
						} else {
							linkedOffers = new ArrayList<>();
						}
						linkedOffers.add(new StoreOfferLink(offer));
						newLinkedOffersMap.put(offer.getOfferId(), linkedOffers);
					} else {
						// A later offer for the same store id replaces the earlier one in this
						// index, though both stay in the offer-id map if their ids differ.
						newOfferByStoreIdMap.put(offer.getStoreId(), offer);
						newOfferMap.put(offer.getOfferId(), offer);
						newOrderedOfferIds.add(offer.getOfferId());
					}
				}
			}
		}
		// The four references are set one after another, not as one unit.
		getInstance().offersByStoreId.set(newOfferByStoreIdMap);
		getInstance().offersByOfferId.set(newOfferMap);
		getInstance().linkedOffersByOfferId.set(newLinkedOffersMap);
		getInstance().orderedOfferIds.set(newOrderedOfferIds);
	}

	public static void cacheNonLinkedOffers(List<StoreOffer> offers) {
		Map<Long, StoreOffer> newOfferByStoreIdMap = new HashMap<>();
		Map<String, StoreOffer> newOfferMap = new HashMap<>();
		List<String> newOrderedOfferIds = new ArrayList<>();
		if (!ArrayHelper.isEmpty(offers)) {
			for (StoreOffer offer : offers) {
				if (offer.isValid()) {
					newOfferByStoreIdMap.put(offer.getStoreId(), offer);
					newOfferMap.put(offer.getOfferId(), offer);
					newOrderedOfferIds.add(offer.getOfferId());
				}
			}
		}
		getInstance().offersByStoreId.set(newOfferByStoreIdMap);
		getInstance().offersByOfferId.set(newOfferMap);
		getInstance().orderedOfferIds.set(newOrderedOfferIds);
	}

	public static void cacheLinkedOffers(List<StoreOffer> offers) {
		Map<String, List<StoreOfferLink>> newLinkedOffersMap = new HashMap<>();
		if (!ArrayHelper.isEmpty(offers)) {
			for (StoreOffer offer : offers) {
				if (offer.isValid()) {
					List<StoreOfferLink> linkedOffers;
					if (newLinkedOffersMap.containsKey(offer.getOfferId())) {
						linkedOffers = newLinkedOffersMap.get(offer.getOfferId());
					} else {
						linkedOffers = new ArrayList<>();
					}
					linkedOffers.add(new StoreOfferLink(offer));
					newLinkedOffersMap.put(offer.getOfferId(), linkedOffers);
				}
			}
		}
		getInstance().linkedOffersByOfferId.set(newLinkedOffersMap);
	}

	/**
	 * Get all cached in-store offers that we have a store model for, with featured stores placed among them.
	 * Offers are sorted by the given option when the tenant supports featured sorting.
	 *
	 * @param merchantSortId the sort option
	 * @return the list of in-store offers
	 */
	public static List<InStoreOffer> getSortedInStoreOffers(int merchantSortId) {
		// Walks ids in cached order and keeps only offers whose store resolves by id and name.
		// When the store map is empty the result is empty and featured stores are not placed.
		List<InStoreOffer> inStoreOffers = new ArrayList<>();
		Map<String, StoreOffer> offers = getInstance().offersByOfferId.get();
		List<String> ids = getInstance().orderedOfferIds.get();
		if (ArrayHelper.isEmpty(ids) || offers.isEmpty()) {
			return inStoreOffers;
		}
		Map<Long, StoreModel> storesMap = StoreModelManager.getStoreModelMap();
		if (!storesMap.isEmpty()) {
			for (String id : ids) {
				StoreOffer offer = offers.get(id);
				if (offer != null) {
					StoreModel store = StoreModelManager.findStoreModel(storesMap, offer.getStoreId(), offer.getStoreName());
					if (store != null) {
						InStoreOffer inStoreOffer = InStoreOfferFactory.from(offer);
						inStoreOffers.add(inStoreOffer);
					}
				}
			}
			// Featured stores are placed before sorting, so when featured sorting applies the sort
			// moves them too and their saved slots only hold in the unsorted case.
			placeStoresAtFeaturedPositions(inStoreOffers);
			if (TenantManager.getInstance().supportsFeaturedSorting()) {
				sortOffers(inStoreOffers, merchantSortId);
			}
		}
		return inStoreOffers;
	}

	/**
	 * Put featured stores at predetermined positions, but at random. If a featured store that is in the offer list
	 * has been previously placed at a featured position, the position will be maintained. Also ensures no two stores
	 * receive the same position.
	 *
	 * @param inStoreOffers - The full list of in-store offers
	 */
	public static void placeStoresAtFeaturedPositions(List<InStoreOffer> inStoreOffers) {
		List<Long> featuredStoreIds = MerchantSettingsManager.getInstance().getFeaturedStoreIds();
		if (ArrayHelper.isEmpty(featuredStoreIds)) {
			return;
		}
		List<StoreModel> featuredStores = StoreModelManager.getStoreModels(featuredStoreIds);
		if (ArrayHelper.isEmpty(featuredStores)) {
			return;
		}

		// The size is taken before any insertion, so slots range over the offer count alone even
		// though the list grows with each featured store added. Example: 3 offers and 2 featured
		// stores draw slots from 0 to 2.
		int offerListSize = inStoreOffers.size();
		Map<Long, Integer> positions = getInstance().featuredPositions;

		for (int i = 0; i < featuredStores.size(); i++) {
			StoreModel store = featuredStores.get(i);
			// The entry is built from the store model itself, so it is added even when that store
			// already has an offer entry in the list.
			InStoreOffer storeOffer = InStoreOfferFactory.from(store);
			if (positions.containsKey(storeOffer.getStoreId())) {
				int position = positions.get(storeOffer.getStoreId());
				// A saved slot outside the current offer count is dropped and a new one drawn.
				// Each insertion shifts later entries, so a store's final index can differ from
				// its recorded slot.
				if (position < 0 || position >= offerListSize) {
					positions.remove(storeOffer.getStoreId());
				} else {
					inStoreOffers.add(position, storeOffer);
					continue;
				}
			}
			int randomIndex;
			// The redraw loop repeats until it picks a slot no store holds; the free-slot check
			// keeps it from looping when every slot below the offer count is taken.
			if (offerListSize > 0 && hasFreeSlot(positions, offerListSize)) {
				do {
					randomIndex = ArrayHelper.getRandomIndex(offerListSize);
				} while (positions.containsValue(randomIndex));
			} else {
				// With an empty list, every saved slot is out of range and gets dropped. When no
				// free slot is left, the store is appended at the end of the current list.
				randomIndex = inStoreOffers.size();
			}
			// An appended store is recorded at the current list size, which is at least the offer
			// count, so on the next listing that slot is out of range and gets redrawn.
			positions.put(storeOffer.getStoreId(), randomIndex);
			inStoreOffers.add(randomIndex, storeOffer);
		}
	}

	/**
	 * Linear scan using containsValue, so the cost grows with both the slot count and the number
	 * of saved positions.
	 */
	private static boolean hasFreeSlot(Map<Long, Integer> positions, int size) {
		for (int slot = 0; slot < size; slot++) {
			if (!positions.containsValue(slot)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null for an empty id, an unset or empty cache, or an unknown id.
	 */
	public static StoreOffer getOfferById(String offerId) {
		if (TextUtils.isEmpty(offerId)) {
			return null;
		}

		Map<String, StoreOffer> offers = getInstance().offersByOfferId.get();
		if (offers != null && !offers.isEmpty()) {
			return offers.get(offerId);
		}
		else {
			return null;
		}
	}

	/**
	 * Holds the last valid non-linked offer cached for each store id.
	 */
	public static StoreOffer getOfferByStoreId(long storeId) {
		Map<Long, StoreOffer> offers = getInstance().offersByStoreId.get();
		if (offers != null && !offers.isEmpty()) {
			return offers.get(storeId);
		}
		else {
			return null;
		}
	}

	/**
	 * Scans every cached offer, resolving its store and comparing with equals; if several offers
	 * resolve to the same store, HashMap iteration order decides which is returned.
	 */
	public static StoreOffer getOfferForStoreModel(StoreModel store) {
		if (store == null) {
			return null;
		}
		Map<String, StoreOffer> offers = getInstance().offersByOfferId.get();
		if (offers == null || offers.isEmpty()) {
			return null;
		}
		Map<Long, StoreModel> storesMap = StoreModelManager.getStoreModelMap();
		if (storesMap.isEmpty()) {
			return null;
		}
		for (Map.Entry<String, StoreOffer> entry : offers.entrySet()) {
			StoreOffer offer = entry.getValue();
			if (offer != null) {
				StoreModel offerStore = StoreModelManager.findStoreModel(storesMap, offer.getStoreId(), offer.getStoreName());
				if (offerStore != null && offerStore.equals(store)) {
					return offer;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the offer only if its store resolves in the current store map, so offers for stores
	 * not loaded yet count as unavailable.
	 */
	public static StoreOffer findAvailableOffer(String offerId) {
		if(TextUtils.isEmpty(offerId)) {
			return null;
		}
		Map<String, StoreOffer> offers = getInstance().offersByOfferId.get();
		if (offers == null || offers.isEmpty() || !offers.containsKey(offerId)) {
			return null;
		}
		StoreOffer foundOffer = offers.get(offerId);

		Map<Long, StoreModel> storesMap = StoreModelManager.getStoreModelMap();
		if (storesMap.isEmpty() || StoreModelManager.findStoreModel(storesMap, foundOffer.getStoreId(), foundOffer.getStoreName()) == null) {
			return null;
		}

		return foundOffer;
	}

	/**
	 * Scans the offer-id map rather than the store-id index; ids of zero or below return null, and
	 * HashMap order decides among offers sharing a store id.
	 */
	public static StoreOffer findOfferByStoreId(long storeId) {
		Map<String, StoreOffer> offers = getInstance().offersByOfferId.get();
		if (offers == null || offers.isEmpty() || storeId <= 0) {
			return null;
		}
		for (Map.Entry<String, StoreOffer> entry : offers.entrySet()) {
			StoreOffer offer = entry.getValue();
			if (offer.getStoreId() == storeId) {
				return offer;
			}
		}
		return null;
	}

	/**
	 * The comparators are typed on StoreOffer, so InStoreOffer must be a StoreOffer subtype for
	 * this to compile. Collections.sort is stable, so ties keep the order from featured placement.
	 */
	public static void sortOffers(List<InStoreOffer> inStoreOffers, int sortOption) {
		if (inStoreOffers.isEmpty()) {
			return;
		}

		switch (sortOption) {
			case CouponModelManager.SORT_BY_REWARD:
				// sort by reward
				Collections.sort(inStoreOffers, new Comparator<StoreOffer>() {
					@Override
					public int compare(StoreOffer offerA, StoreOffer offerB) {
						return RewardHelper.compareRewards(offerA.getReward(), offerB.getReward());
					}
				});
				break;

			case CouponModelManager.SORT_BY_NAME:
				// sort alphabetically by merchant name ascending
				Collections.sort(inStoreOffers, new Comparator<StoreOffer>() {
					@Override
					public int compare(StoreOffer a, StoreOffer b) {
						String storeNameA = a.getStoreName();
						String storeNameB = b.getStoreName();
						if (storeNameA != null && storeNameB != null) {
							// Names are trimmed and lowercased in the default locale before
							// comparing; a null name sorts after any non-null one.
							return storeNameA.trim().toLowerCase().compareTo(storeNameB.trim().toLowerCase());
						} else if (storeNameA == null && storeNameB == null) {
							return 0;
						} else if (storeNameA == null) {
							return 1;
						} else {
							return -1;
						}
					}
				});
				break;

			default:
				// sort by merchant priority order determined by merchant settings
				List<MerchantSetting> settings = MerchantSettingsManager.getInstance().getMerchantSettings();
				if (!ArrayHelper.isEmpty(settings)) {
					applyMerchantOrder(inStoreOffers, settings);
				}
				break;
		}
	}

	/**
	 * Will alter the argument list to match the merchant priority, defined by the merchant settings
	 * @param inStoreOffers to be ordered
	 * @param settings containing order index for each merchant id
	 */
	private static void applyMerchantOrder(List<InStoreOffer> inStoreOffers, List<MerchantSetting> settings) {
		// Sorts the settings list it was given in place, ascending by order index.
		Collections.sort(settings, new Comparator<MerchantSetting>() {
			@Override
			public int compare(MerchantSetting lhs, MerchantSetting rhs) {
				return lhs.getISCBMobileOrderIndex() - rhs.getISCBMobileOrderIndex();
			}
		});
		// Each matching store moves to index orderIndex minus 1, clamped to the list bounds.
		// Example: [A,B,C,D] with C at index 1 and A at 3 gives [C,A,B,D], then [C,B,A,D].
		List<Long> storeIds = getStoreIds(inStoreOffers);
		int size = inStoreOffers.size();
		int lastIdx = size - 1;
		for (int i = 0; i < settings.size(); i++) {
			MerchantSetting setting = settings.get(i);
			long storeId = setting.getMerchantId();
			// Only the first entry with this store id is moved, because indexOf finds the first
			// match.
			if (storeIds.contains(storeId)) {
				//Treat order index 1 as front of list/0th index
				int pos = setting.getISCBMobileOrderIndex();
				pos = pos - 1;
				if (pos < 0) {
					pos = 0;
				}
				if (pos > lastIdx) {
					pos = lastIdx;
				}
				// Removing first leaves size minus 1 entries, so inserting at lastIdx still lands
				// within bounds.
				inStoreOffers.add(pos, inStoreOffers.remove(storeIds.indexOf(storeId)));
				// Each move shifts indexes, so ids are rebuilt before the next lookup; after the
				// last setting there is no further lookup.
				boolean isLast = i == (settings.size() - 1);
				if (!isLast) {
					//New offer list order needs to be respected
					storeIds = getStoreIds(inStoreOffers);
				}
			}
		}
	}

	private static List<Long> getStoreIds(List<InStoreOffer> inStoreOffers) {
		List<Long> storeIds = new ArrayList<>();
		for (InStoreOffer current : inStoreOffers) {
			storeIds.add(current.getStoreId());
		}
		return storeIds;
	}

	/**
	 * Returns null when the map is unset or has no links for this id, so callers must check for
	 * null.
	 */
	public static List<StoreOfferLink> getLinkedOffers(String offerId) {
		Map<String, List<StoreOfferLink>> linkedOffersMap = getInstance().linkedOffersByOfferId.get();
		if (linkedOffersMap != null) {
			return linkedOffersMap.get(offerId);
		} else {
			return null;
		}
	}

	public static boolean isOfferDismissed(String offerId) {
		return getInstance().dismissedOfferIds.contains(offerId);
	}

	public static void setOfferDismissed(String offerId, boolean shouldDismiss) {
		if (!TextUtils.isEmpty(offerId)) {
			if (shouldDismiss) {
				getInstance().dismissedOfferIds.add(offerId);
			} else if (getInstance().dismissedOfferIds.contains(offerId))
				getInstance().dismissedOfferIds.remove(offerId);
		}
	}

	/** Linked as far as this device knows: a card link is cached, or a link was asked for here. */
	public static boolean isOfferLinked(StoreOffer offer) {
		// A local mark alone counts as linked, even if no cached link has a card.
		return offer != null && (getInstance().locallyLinkedOfferIds.contains(offer.getOfferId()) || hasLinkedCard(offer));
	}

	/** As {@link #isOfferLinked(StoreOffer)}, for the offer of the given id. */
	public static boolean isOfferLinked(String offerId) {
		return isOfferLinked(getOfferById(offerId));
	}

	/** Marks an offer as linked (or not) on this device until the next sync; empty ids are ignored. */
	public static void setOfferLinked(String offerId, boolean linked) {
		if (!TextUtils.isEmpty(offerId)) {
			if (linked) {
				getInstance().locallyLinkedOfferIds.add(offerId);
			} else {
				getInstance().locallyLinkedOfferIds.remove(offerId);
			}
		}
	}

	/**
	 * True only if some cached link for this offer carries a card with a non-empty number; links
	 * without cards do not count.
	 */
	public static boolean hasLinkedCard(StoreOffer offer) {
		 Map<String, List<StoreOfferLink>> linkedOffersMap = getInstance().linkedOffersByOfferId.get();
		if (linkedOffersMap == null || offer == null || TextUtils.isEmpty(offer.getOfferId())) {
			return false;
		}
		List<StoreOfferLink> links = linkedOffersMap.get(offer.getOfferId());
		if (!ArrayHelper.isEmpty(links)) {
			for (StoreOfferLink link : links) {
				Card card = link.getCard();
				if (card != null && !TextUtils.isEmpty(card.getNumber())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * The card is dereferenced only when links exist for the offer id, and matching uses isEqualTo
	 * against each link's card.
	 */
	public static boolean isCardLinked(Card card, String offerId) {
		if (offerId != null) {
			List<StoreOfferLink> links = getLinkedOffers(offerId);
			if (!ArrayHelper.isEmpty(links)) {
				for (StoreOfferLink link : links) {
					if (card.isEqualTo(link.getCard())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static List<InStoreOffer> getOffersForStoreIds(List<Long> storeIds) {
		List<InStoreOffer> storeOffers = new ArrayList<>();
		// Result order follows the store list returned for the ids, and each store triggers a full
		// offer scan through getOfferForStoreModel.
		List<StoreModel> stores = StoreModelManager.getStoreModelsForIds(storeIds);
		if (!ArrayHelper.isEmpty(stores)) {

			for (StoreModel store : stores) {
				if(store != null) {
					StoreOffer offer = InStoreOfferModelManager.getOfferForStoreModel(store);
					if (offer != null) {
						InStoreOffer inStoreOffer = InStoreOfferFactory.from(offer);
						storeOffers.add(inStoreOffer);
					}
				}
			}
		}
		return storeOffers;
	}

	/**
	 * Event bus classes
	 */
	public static class InStoreOffersSuccessEvent { }
	public static class InStoreOffersFailureEvent { }

	/**
	 * Set only through setV3Synced and cleared by reset; nothing else in this cache reads it.
	 */
	public static boolean isV3Synced() {
		return getInstance().v3Synced;
	}

	public static void setV3Synced(boolean isSynced) {
		getInstance().v3Synced = isSynced;
	}
}
