package unnamed

/** AppStartViewModel (the activity's start state) as MainActivity, HomeFragment and HomeScreenCallback name it. */
typealias MainState = AppStartViewModel
typealias NotificationsPermissionViewModel = AppStartViewModel
typealias NotificationsViewModel = AppStartViewModel
typealias TabViewModel = AppStartViewModel
typealias AppViewModel = AppStartViewModel
