/*
 * Decides whether a fare context satisfies at least one requested rule id. The first rule set in
 * the snapshot that has started by the context timestamp is picked, each of its rules is given a
 * validity in two passes over the rule map, and the ids kept are intersected with the request.
 * Results and errors move between the steps in Outcome objects, so a missing or disabled rule set
 * surfaces as a failed Outcome rather than a thrown exception.
 */
package fare;

import app.util.Utils;

import com.justride.tariff.fareblocks.rules.NoMatchingFareBlockRulesForContextException;
import com.justride.tariff.fareblocks.rules.RuleValidity;

import farerules.RuleContext;
import farerules.RuleEntry;
import farerules.RuleSet;
import farerules.RuleTag;
import farerules.RuleTimeRange;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import outcome.Outcome;
import outcome.Outcomes;

import tariff.FareContext;
import tariff.RulesSnapshot;

public final class RuleEvaluator {
    /**
     * Tells whether any of the given rule ids is satisfied for the given context.
     */
    public static Outcome evaluate(FareContext context, RulesSnapshot rulesSnapshot, HashSet ruleIds) {
        // An empty request counts as satisfied without looking at the snapshot, even when the
        // snapshot is null.
        if (ruleIds.isEmpty()) {
            try {
                return new Outcome(Boolean.TRUE, null);
            } catch (IllegalStateException error) {
                return Utils.wrapException(error);
            }
        }

        // With rules requested but no snapshot, the answer is false rather than an error.
        if (rulesSnapshot == null) {
            try {
                return new Outcome(Boolean.FALSE, null);
            } catch (IllegalStateException error) {
                return Utils.wrapException(error);
            }
        }

        long contextTimestamp = context.timestamp;
        // Sets are scanned in the snapshot's iteration order and the first with startTime at or
        // before the timestamp is taken; at time 100 with sets starting at 200, 50 and 80, the one
        // starting at 50 is used and 80 is never reached.
        Iterator ruleSetsIterator = rulesSnapshot.ruleSets.iterator();
        Outcome matchingRulesOutcome;

        // The first rule set that has already started applies
        while (true) {
            if (!ruleSetsIterator.hasNext()) {
                matchingRulesOutcome = Outcomes.failure(new NoMatchingFareBlockRulesForContextException("No rules defined at this time, sorry"));
                break;
            }

            RuleSet matchedRuleSet = (RuleSet)ruleSetsIterator.next();

            if (contextTimestamp < matchedRuleSet.startTime) {
                continue;
            }

            // A disabled match ends the search with a failure; later sets are not tried.
            if (matchedRuleSet.enabled) {
                try {
                    matchingRulesOutcome = new Outcome(matchedRuleSet, null);
                } catch (IllegalStateException error) {
                    matchingRulesOutcome = Outcomes.failure(error);
                }
            } else {
                matchingRulesOutcome = Outcomes.failure(new NoMatchingFareBlockRulesForContextException("The rule set which is valid at the current time is not enabled for the current context"));
            }
            break;
        }

        Throwable matchingError = matchingRulesOutcome.error;
        Object matchingValue = matchingRulesOutcome.value;
        Outcome wrappedResult;

        if (matchingValue != null && matchingError == null) {
            Map<Integer, RuleEntry> rules = ((RuleSet)matchingValue).rules;
            Set ignoredIds = Collections.EMPTY_SET;
            // Maps each resolved rule id to its validity; it grows across both passes and is what
            // the dependency checks read.
            HashMap resolvedRules = new HashMap();
            Iterator ignoredIterator = ignoredIds.iterator();

            while (ignoredIterator.hasNext()) {
                Integer ignoredId = (Integer)ignoredIterator.next();
                resolvedRules.put(ignoredId, RuleValidity.VALID);
            }

            // Inverted rules that depend on other rules are only resolved in the second pass
            for (int passIndex = 0; passIndex < 2; passIndex++) {
                Iterator idIterator = rules.keySet().iterator();

                while (idIterator.hasNext()) {
                    Integer ruleId = (Integer)idIterator.next();
                    RuleEntry ruleEntry = (RuleEntry)rules.get(ruleId);

                    // Pass 0 skips inverted rules that depend on other rules; pass 1 evaluates
                    // every rule again, starting from any value pass 0 stored for it.
                    if (passIndex != 0 || !ruleEntry.inverted || ruleEntry.contexts.isEmpty()) {
                        Set<Set<Integer>> contexts = ruleEntry.contexts;
                        Set<RuleContext> contextsSet = ruleEntry.contextsSet;
                        Set<RuleTag> tags = ruleEntry.tags;
                        Set<RuleTimeRange> dayCategories = ruleEntry.dayCategories;
                        Set<String> localizedStops = ruleEntry.localizedStops;
                        Set<String> fromStops = ruleEntry.fromStops;
                        Set<String> toStops = ruleEntry.toStops;
                        Set<String> originStops = ruleEntry.originStops;
                        int selfRuleId = ruleEntry.id;
                        HashMap entryResolved = new HashMap();

                        for (Iterator resolvedIdIterator = Collections.EMPTY_SET.iterator(); resolvedIdIterator.hasNext(); entryResolved.put((Integer)resolvedIdIterator
                                .next(), RuleValidity.VALID)) {
                        }

                        HashMap combinedRules = new HashMap();
                        combinedRules.putAll(resolvedRules);
                        combinedRules.putAll(entryResolved);

                        // A read-only copy taken per entry, so it reflects every rule resolved so
                        // far, including earlier entries of the same pass.
                        Map allRules = Collections.unmodifiableMap(combinedRules);
                        RuleValidity defaultValidity = RuleValidity.VALID;
                        RuleValidity combinedValidity;

                        evaluation: {
                            RuleValidity selfValidity;

                            // A rule already resolved in pass 0 begins from that value and
                            // bypasses the empty-condition check.
                            if (allRules.containsKey(selfRuleId)) {
                                selfValidity = (RuleValidity)allRules.get(selfRuleId);
                            } else {
                                if (originStops.isEmpty() && toStops.isEmpty() && fromStops.isEmpty() && localizedStops.isEmpty()
                                        && dayCategories.isEmpty() && tags.isEmpty() && contextsSet.isEmpty() && contexts.isEmpty()) {
                                    // A rule without any condition cannot be decided
                                    combinedValidity = RuleValidity.UNKNOWN;
                                    // Leaving the block here also skips inversion, so an
                                    // unconditioned inverted rule stays UNKNOWN.
                                    break evaluation;
                                }
                                selfValidity = defaultValidity;
                            }

                            RuleValidity originValidity;

                            // Stop conditions are not matched against the context: any non-empty
                            // origin, to, from or localized stop set contributes UNKNOWN.
                            if (originStops.isEmpty()) {
                                originValidity = defaultValidity;
                            } else {
                                originValidity = RuleValidity.UNKNOWN;
                            }

                            combinedValidity = selfValidity.and(originValidity);

                            // Each later check runs only while the result is not invalid, so the
                            // first INVALID ends the chain.
                            if (!combinedValidity.isInvalid()) {
                                combinedValidity = combinedValidity.and(toStops.isEmpty() ? defaultValidity : RuleValidity.UNKNOWN);
                            }

                            if (!combinedValidity.isInvalid()) {
                                combinedValidity = combinedValidity.and(fromStops.isEmpty() ? defaultValidity : RuleValidity.UNKNOWN);
                            }

                            if (!combinedValidity.isInvalid()) {
                                combinedValidity = combinedValidity.and(localizedStops.isEmpty() ? defaultValidity : RuleValidity.UNKNOWN);
                            }

                            if (!combinedValidity.isInvalid()) {
                                combinedValidity = combinedValidity.and(RuleEntry.evaluateAll(context, contextsSet));
                            }

                            if (!combinedValidity.isInvalid()) {
                                combinedValidity = combinedValidity.and(RuleEntry.evaluateAll(context, dayCategories));
                            }

                            if (!combinedValidity.isInvalid()) {
                                combinedValidity = combinedValidity.and(RuleEntry.evaluateAll(context, tags));
                            }

                            if (!combinedValidity.isInvalid()) {
                                RuleValidity dnfValidity = defaultValidity;

                                // Any one set of required rules that is fully valid satisfies this condition
                                dnf: {
                                    if (!contexts.isEmpty()) {
                                        boolean anyUnknown = false;

                                        // Each inner set is a conjunction of rule ids; an id not
                                        // yet resolved makes that conjunction INVALID at once.
                                        for (Set<Integer> conjunctionIds : contexts) {
                                            dnfValidity = RuleValidity.VALID;

                                            for (Integer conjunctionId : conjunctionIds) {
                                                if (!allRules.containsKey(conjunctionId)) {
                                                    dnfValidity = RuleValidity.INVALID;
                                                    break;
                                                }
                                                dnfValidity = dnfValidity.and((RuleValidity)allRules.get(conjunctionId));
                                            }

                                            if (dnfValidity.isValid()) {
                                                break dnf;
                                            }

                                            if (dnfValidity.isUnknown()) {
                                                anyUnknown = true;
                                            }
                                        }

                                        // No conjunction was valid: the result is UNKNOWN if any
                                        // of them was, otherwise INVALID. For {{1,2},{4}} where
                                        // {1,2} ends UNKNOWN and 4 is unresolved, the condition is
                                        // UNKNOWN.
                                        dnfValidity = anyUnknown ? RuleValidity.UNKNOWN : RuleValidity.INVALID;
                                    }
                                }

                                combinedValidity = combinedValidity.and(dnfValidity);
                            }

                            // Inversion applies to the fully combined result, after the dependency
                            // check.
                            if (ruleEntry.inverted) {
                                combinedValidity = combinedValidity.invert();
                            }
                        }

                        // Only results valid for the context are stored, and nothing is removed,
                        // so a value stored in pass 0 stays unless pass 1 replaces it.
                        if (combinedValidity.isValidForContext(context)) {
                            resolvedRules.put(ruleId, combinedValidity);
                        }
                    }
                }
            }

            // Every stored id counts, whatever validity it was stored with.
            Set resolvedIds = resolvedRules.keySet();
            wrappedResult = new Outcome(resolvedIds, null);
        } else {
            // The rule-set error is passed on unchanged and becomes the method's result.
            wrappedResult = new Outcome(null, matchingError);
        }

        Throwable resolvedError = wrappedResult.error;
        Object resolvedValue = wrappedResult.value;
        Outcome evaluationResultOutcome;

        if (resolvedValue != null && resolvedError == null) {
            Set relevantRules = (Set)resolvedValue;
            // The request is copied before retainAll so the caller's set is not changed.
            // Requesting {3,9} when {3,5} were resolved gives true.
            HashSet intersection = new HashSet(ruleIds);
            intersection.retainAll(relevantRules);
            Boolean matches = !intersection.isEmpty();
            evaluationResultOutcome = new Outcome(matches, null);
        } else {
            evaluationResultOutcome = new Outcome(null, resolvedError);
        }

        return evaluationResultOutcome;
    }
}
