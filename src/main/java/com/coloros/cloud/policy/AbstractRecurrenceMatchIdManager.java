/*
 * Contract for loading, storing and clearing recurrence match ids per account and module; clearing
 * takes only a module.
 */
package com.coloros.cloud.policy;

import com.coloros.cloud.account.Account;
import com.coloros.cloud.data.PacketArray;

public interface AbstractRecurrenceMatchIdManager {

    PacketArray<?> loadRecurrenceMatchId(Account account, String module);

    void persistMatchId(Account account, String module, String itemId, PacketArray<?> recurrence);

    void clearRecurrenceMatchId(String module);

}
