package com.example.doubleinf.utils;

import android.content.Context;

/**
 * Helper для проверки прав доступа к топикам
 */
public class AccessHelper {
    private final SharedPreferencesManager prefs;

    public AccessHelper(Context context) {
        this.prefs = SharedPreferencesManager.getInstance(context);
    }

    /**
     * Проверить, может ли пользователь просматривать топик
     * @param topicId ID топика (1, 2 = бесплатные, остальные = платные)
     * @return true если разрешен доступ
     */
    public boolean hasAccessToTopic(int topicId) {
        // Пользователь с полным доступом (оплаченный) - доступ ко всем топикам
        if (prefs.hasFullAccess()) {
            return true;
        }

        // Неавторизованный или неоплаченный пользователь - доступ только к первым 2 бесплатным топикам
        return topicId == 1 || topicId == 2;
    }

    /**
     * Проверить, нужно ли показывать диалог с предложением регистрации
     * @param topicId ID топика
     * @return true если нужно показать диалог
     */
    public boolean shouldShowRegistrationDialog(int topicId) {
        // Показываем диалог только если пользователь не оплатил и пытается открыть платный топик
        return !prefs.hasFullAccess() && !hasAccessToTopic(topicId);
    }
}
