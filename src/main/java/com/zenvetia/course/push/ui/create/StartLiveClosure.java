package com.zenvetia.course.push.ui.create;
